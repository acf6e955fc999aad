/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class UploadPhotoActivity extends PlainActivity {
    public UploadPhotoActivity() {
        super(R.string.title_upload_photo);
    }
}
