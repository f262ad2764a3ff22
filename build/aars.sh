#!/usr/bin/env bash
# Unzips the served AARs in $1, puts their classes into $2, and packages the app's and their
# resources with Debian's aapt: R sources into $3, the resource package into $4.
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4
mkdir -p "$classes" "$rdir" "$(dirname "$apk")/assets"
res=() pkgs=()
for a in "$aars"/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  case $(basename "$d") in
    monitor-*|espresso-*) continue ;;  # test runtime only: surefire gets their classes.jar
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
