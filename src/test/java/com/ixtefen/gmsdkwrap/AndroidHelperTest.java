/*
 * Checks the AndroidHelper and GMSDKUtility statics against a launched activity. An APK install
 * must start a view intent for the archive and grant other-user read access only on the folders
 * between the archive and the files directory. The clipboard, channel flag, open id and locale
 * calls are checked through Android services and through the package manager's metadata, which
 * tests edit in place through appInfo().
 */
package com.ixtefen.gmsdkwrap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

public class AndroidHelperTest extends AppTestCase {

    private static Set<PosixFilePermission> permissions(File file) throws Exception {
        return Files.getPosixFilePermissions(file.toPath());
    }

    @Test
    public void installOpensTheArchiveForOthersUpToTheFilesDir() throws Exception {
        File files = activity.getFilesDir();
        File dir = new File(files, "dl");
        File apk = new File(dir, "game.apk");
        dir.mkdirs();
        apk.createNewFile();
        // Strips every entry to owner-read only, with no execute for anyone, so any other-user
        // bits seen afterwards come from installAPK.
        for (File f : new File[]{files, dir, apk}) {
            f.setReadable(false, false);
            f.setReadable(true, true);
            f.setExecutable(false, false);
        }
        // Owner execute is restored on both folders so the archive can still be reached through
        // them.
        files.setExecutable(true, true);
        dir.setExecutable(true, true);

        AndroidHelper.installAPK(apk.getPath());

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The archive and its dl folder gain other-read, and the folder also gains other-execute.
        // The files directory itself stays closed, so opening stops below it.
        assertTrue(permissions(apk).contains(PosixFilePermission.OTHERS_READ));
        assertTrue(permissions(dir).containsAll(Set.of(PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_EXECUTE)));
        assertFalse(permissions(files).contains(PosixFilePermission.OTHERS_READ));
    }

    @Test
    public void installFromOutsideTheFilesDirOpensNoParent() throws Exception {
        File apk = new File(activity.getCacheDir(), "game.apk");
        apk.createNewFile();
        // The app data folder, parent of the cache folder, must stay closed because this archive
        // lies outside the files directory.
        File data = activity.getCacheDir().getParentFile();
        data.setReadable(false, false);
        data.setReadable(true, true);

        AndroidHelper.installAPK(apk.getPath());

        assertEquals(apk.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertFalse(permissions(data).contains(PosixFilePermission.OTHERS_READ));
    }

    @Test
    public void installStopsEarlyWithoutAnArchive() {
        // Empty, null, missing and directory paths all return before any activity starts. The last
        // assert shows isFileExist is false for a directory.
        AndroidHelper.installAPK("");
        AndroidHelper.installAPK(null);
        AndroidHelper.installAPK(new File(activity.getFilesDir(), "missing.apk").getPath());
        AndroidHelper.installAPK(activity.getFilesDir().getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AndroidHelper.isFileExist(activity.getFilesDir().getPath()));
    }

    @Test
    public void helperClipboardChannelAndOpenId() {
        AndroidHelper.copyToClipboard("text");
        assertEquals("text", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        assertTrue(AndroidHelper.GISGooglePlay());
        // Source id 2 in the metadata makes the channel non-Google-Play; before that entry exists,
        // it counts as Google Play.
        appInfo().metaData.putInt("com.ixtefen.sdk.ApplicationSourceId", 2);
        assertFalse(AndroidHelper.GISGooglePlay());

        AndroidHelper.setOpenID("o1");
        assertLogged("setOpenID = o1");
    }

    @Test
    public void localeComesFromTheManifestElseTw() {
        // The locale entry wins when present. Removing it, or dropping the whole metadata bundle,
        // falls back to tw.
        appInfo().metaData.putString("com.ixtefen.sdk.locale", "vn");
        assertEquals("vn", GMSDKUtility.getLocaleStr(activity));
        assertEquals("vn", GMSDKUtility.getLocale(activity).getLanguage());
        appInfo().metaData.remove("com.ixtefen.sdk.locale");
        assertEquals("tw", GMSDKUtility.getLocaleStr(activity));
        appInfo().metaData = null;
        assertEquals("tw", GMSDKUtility.getLocaleStr(activity));
    }
}
