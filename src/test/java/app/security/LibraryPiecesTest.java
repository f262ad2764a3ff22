/*
 * Robolectric tests of small standalone pieces: parcelable round trips, certificate equality, a
 * handler that posts a notification, a dialog fragment, a keyboard-insets translator and an
 * integer progression. Each test builds its object directly, feeds it chosen input and checks what
 * comes out. The written helper serves every parcel check and rewinds the parcel so reading starts
 * at the first written byte.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.AbsSavedState;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.bottomsheet.SheetSavedState;
import app.bottomsheet.ViewInsetsTranslator;
import app.parcel.StringIntParcel;
import app.parcel.StringPairParcel;
import insets.InsetsAnimation;
import ranges.IntProgression;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * writeToParcel leaves the position at the end of the data; without the reset to 0,
     * createFromParcel would start reading past what was written.
     */
    static Parcel written(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsReadBackWhatTheyWrite() {
        // A null second string must come back as null, and a negative int must keep its sign.
        StringPairParcel pair = StringPairParcel.CREATOR.createFromParcel(written(new StringPairParcel("a", null)));
        assertEquals("a", pair.first);
        assertNull(pair.second);
        StringIntParcel counted = StringIntParcel.CREATOR.createFromParcel(written(new StringIntParcel("n", -7)));
        assertEquals("n", counted.name);
        assertEquals(-7, counted.count);

        // Each behaviour setting gets its own value so every read-back field can be checked
        // separately: peek 120, hideable on, fitToContents off, skipCollapsed on, state expanded.
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setPeekHeight(120);
        behavior.setHideable(true);
        behavior.setFitToContents(false);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Parcel parcel = written(new SheetSavedState(AbsSavedState.EMPTY_STATE, behavior));
        SheetSavedState state = SheetSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, state.state);
        assertEquals(120, state.peekHeight);
        assertFalse(state.fitToContents);
        assertTrue(state.hideable);
        assertTrue(state.skipCollapsed);
        assertEquals(AbsSavedState.EMPTY_STATE, state.superState);
    }

    /**
     * Builds length bytes all set to 7 except the final one, so two arrays built with different
     * last values differ only there; length must be at least 1 or the final write fails.
     */
    static byte[] bytes(int length, int last) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) 7);
        bytes[length - 1] = (byte) last;
        return bytes;
    }

    @Test
    public void certificatesCompareByTheirBytes() {
        // A CopiedCertificate and a SizedCertificate holding the same 30 bytes compare equal, so
        // equality follows the bytes and not the concrete class.
        assertEquals(new CopiedCertificate(bytes(30, 1)), new SizedCertificate(5, bytes(30, 1)));
        // With 30 bytes, arrays that differ only in the final byte hash alike yet are unequal, so
        // hashCode ignores that byte while equals does not; at 25 bytes the final byte still
        // decides equality.
        assertEquals(new CopiedCertificate(bytes(30, 1)).hashCode(), new CopiedCertificate(bytes(30, 2)).hashCode());
        assertNotEquals(new CopiedCertificate(bytes(30, 1)), new CopiedCertificate(bytes(30, 2)));
        assertNotEquals(new CopiedCertificate(bytes(25, 1)), new CopiedCertificate(bytes(25, 2)));
        // Comparing with a plain string or an anonymous CertificateData gives false rather than an
        // exception.
        assertNotEquals(new CopiedCertificate(bytes(25, 1)), "not a certificate");
        assertNotEquals(new CopiedCertificate(bytes(25, 1)), new certdata.CertificateData() {});
        // A subclass whose getCertificateBytes returns null must make the SignatureCertificate
        // constructor throw IllegalArgumentException, so the constructor itself calls that method.
        assertThrows(IllegalArgumentException.class, () -> new SignatureCertificate(new byte[24]) {
            @Override
            public byte[] getCertificateBytes() {
                return null;
            }
        });
        assertEquals(2, KnownCertificates.certificates.length);
    }

    @Test
    public void availabilityHandlerNotifiesOnlyForMessageOneWhenPlayServicesIsMissing() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Message 2 must post nothing. Message 1 must post a notification with a content intent
        // while no package named com.google.android.gms is installed, and nothing once it is.
        ApiAvailabilityHandler handler = new ApiAvailabilityHandler(new AvailabilityChecker(), app);
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).contentIntent);

        // Clears the earlier notification so the last check sees only what the third message
        // posts.
        notifications.cancelAll();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void dialogFragmentShowsItsDialogAndForwardsCancel() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // dialog and cancelListener are set directly before show; the fragment must display that
        // same dialog and pass a cancel on to the listener with the dialog as its argument.
        AppDialogFragment fragment = new AppDialogFragment();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("m").create();
        List<DialogInterface> cancelled = new ArrayList<>();
        fragment.dialog = dialog;
        fragment.cancelListener = cancelled::add;
        fragment.show(activity.getSupportFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((DialogInterface) dialog), cancelled);
    }

    @Test
    public void insetsTranslatorMovesTheViewOnlyForTheKeyboard() {
        View view = new View(app);
        ViewInsetsTranslator translator = new ViewInsetsTranslator(view);
        // With a 200 px bottom inset, a navigation-bar animation at fraction 0.5 leaves
        // translationY at 0; adding an IME animation at 0.25 gives 150, matching 200 × (1 − 0.25),
        // so only the IME animation moves the view.
        translator.bottomInset = 200;
        WindowInsetsAnimation bars = new WindowInsetsAnimation(WindowInsets.Type.navigationBars(), null, 100);
        bars.setFraction(0.5f);
        translator.applyInsetsTranslation(null, Arrays.asList(new InsetsAnimation(bars)));
        assertEquals(0f, view.getTranslationY(), 0f);
        WindowInsetsAnimation ime = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 100);
        ime.setFraction(0.25f);
        translator.applyInsetsTranslation(null, Arrays.asList(new InsetsAnimation(bars), new InsetsAnimation(ime)));
        assertEquals(150f, view.getTranslationY(), 0.001f);
    }

    /**
     * Collects values with a for-each loop, so iterator() is exercised the way callers use it.
     */
    static List<Object> all(IntProgression progression) {
        List<Object> values = new ArrayList<>();
        for (Object value : progression) {
            values.add(value);
        }
        return values;
    }

    @Test
    public void progressionsNormaliseTheirLastElementAndIterateToIt() {
        // last is normalised to the final reachable value: 1 upward by 4 toward 10 gives 1, 5, 9;
        // 10 downward by 4 toward 1 gives 10, 6, 2.
        IntProgression up = new IntProgression(1, 10, 4) { };
        assertEquals(9, up.last);
        assertEquals(Arrays.asList(1, 5, 9), all(up));
        IntProgression down = new IntProgression(10, 1, -4) { };
        assertEquals(2, down.last);
        assertEquals(Arrays.asList(10, 6, 2), all(down));
        IntProgression negatives = new IntProgression(-7, -1, 3) { };
        assertEquals(Arrays.asList(-7, -4, -1), all(negatives));
        // A positive step with first above last yields no values.
        assertEquals(Arrays.asList(), all(new IntProgression(5, 1, 1) { }));
        // Starting at MAX_VALUE − 2 with step 2 ends exactly at MAX_VALUE; iteration must stop
        // there and not wrap round to negative numbers.
        IntProgression near = new IntProgression(Integer.MAX_VALUE - 2, Integer.MAX_VALUE, 2) { };
        assertEquals(Arrays.asList(Integer.MAX_VALUE - 2, Integer.MAX_VALUE), all(near));

        // A one-element progression: next gives 3, hasNext is then false, a further next throws
        // NoSuchElementException and remove is unsupported.
        Iterator iterator = new IntProgression(3, 3, 1) { }.iterator();
        assertEquals(3, iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::next);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        // A step of 0 and a step of Integer.MIN_VALUE, which has no positive int counterpart, are
        // both rejected.
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(0, 1, 0) { });
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(0, 1, Integer.MIN_VALUE) { });
    }
}
