// Stand-in for the ad SDK: ads are not rebuilt here. Its adapter creator.
package com.google.android.gms.internal.ads;

public final class nl {
}
