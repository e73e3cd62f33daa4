/*
 * Copies two bundled sound clips into the app cache, loads the native library, then starts the
 * floating menu service once the app may draw over other apps. If that permission is missing on
 * Android 6.0 or later, it opens the settings screen for this package and, on return, starts the
 * service or closes.
 */
package com.garrano.nekomenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.belrinia.modmenu.FloatingModMenuService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {
    /**
     * Ends in a slash so a file name can be appended directly; it stays null until onCreate runs.
     */
    public static String cacheDir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cacheDir = getCacheDir().getPath() + "/";
        // The sound buttons play these clips from cacheDir.
        for (String name : new String[] {"Fugu.ogg", "30s_left_voice.ogg"}) {
            try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(cacheDir + name)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1; a failed clip is only logged
                // and the next one is still tried.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        checkOverlayPermission();        
    }
    
    public void checkOverlayPermission(){
        // Loaded before branching, so every path that starts the service has the library in place.
        System.loadLibrary("nekohook");
        // Below API 23 the overlay permission is granted at install, so the service starts at
        // once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
                // The request code 2002 must match the check in onActivityResult.
                startActivityForResult(intent, 2002);
            }else startService(new Intent(this, FloatingModMenuService.class));
        }else startService(new Intent(this, FloatingModMenuService.class));

    }
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(requestCode == 2002) {
        // The settings screen returns no result, so the permission itself decides.
        if(Settings.canDrawOverlays(this)) {
          startService(new Intent(this, FloatingModMenuService.class));
      } else {
            Toast.makeText(this, "You need to allow Draw over other app permission. Closing the application", Toast.LENGTH_LONG).show();
            finish();
        }
    } else super.onActivityResult(requestCode, resultCode, data);
}
    
}
