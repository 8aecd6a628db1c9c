/*
 * Checks the avatar picker's two routes to the system crop screen, driven from a fragment attached
 * to a base activity. The gallery route goes through ACTION_PICK and then handleSelectedImage. The
 * camera route goes through ACTION_IMAGE_CAPTURE into a file-provider URI and then cropPhoto. Each
 * step is read back from the intents the activity was asked to start for a result.
 */
package com.gallalia.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.almenex.utils.ImagePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    private AbstractBaseActivity activity;
    private ImagePicker picker;

    @Before
    public void setUp() {
        // External storage is reported as mounted, which the camera test relies on when it writes
        // under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(AbstractBaseActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so the picker can start activities
        // through it as soon as it is built.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "profile").commitNow();
        picker = new ImagePicker(fragment, 2, 3, 7);
    }

    /**
     * Each call takes the next intent started for a result, in order, from the host activity's
     * shadow.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedGalleryPhotoGoesToASquareCrop() {
        picker.pickImage();
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());

        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "avatar.jpg"));
        picker.handleSelectedImage(new Intent().setData(picked), false);

        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The defaults 0 and -1 differ, so a missing outputX or outputY extra fails the square
        // check.
        assertEquals(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", -1));
        // The crop writes to the picker's own crop URI, which the caller later reads back.
        assertEquals(picker.getCropUri(), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void cropOfAGalleryPhotoLeavesThePhotoAlone() {
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "avatar.jpg"));
        picker.handleSelectedImage(new Intent().setData(picked), false);

        Uri output = nextStarted().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output must be a different file, so cropping never overwrites the picked photo.
        assertNotEquals(picked.getPath(), output.getPath());
    }

    @Test
    public void cameraPhotoInTheAppsSharedFileGoesToTheCrop() throws Exception {
        picker.takePhoto();
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output goes through the app's file provider, and the camera app is granted
        // write access to it.
        assertEquals("com.gallalia.fileprovider", output.getAuthority());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The provider path starts with "/external/", and the rest maps under the external storage
        // directory. Writing three bytes there makes the photo exist before the crop step.
        try (FileOutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())))) {
            photo.write(new byte[]{1, 2, 3});
        }

        picker.cropPhoto(true);
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(output, crop.getData());
        // The crop app receives the same provider URI with read access.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
