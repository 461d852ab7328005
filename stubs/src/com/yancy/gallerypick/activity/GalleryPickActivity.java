// Stand-in for GalleryPick (com.yancy.gallerypick): the picker screen, the device's pictures in a grid; a tap picks one.
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.yancy.gallerypick.R;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.widget.GalleryImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryPickActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private GalleryConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) { // not opened through GalleryPick
            finish();
            return;
        }
        setContentView(R.layout.gallery_pick);
        findPictures();
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = findViewById(R.id.gallery_grid);
        grid.setEmptyView(findViewById(R.id.gallery_empty));
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GalleryImageView cell = convertView != null ? (GalleryImageView) convertView : new GalleryImageView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                config.getImageLoader().displayImage(GalleryPickActivity.this, getContext(), paths.get(position), cell, size, size);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // A tap returns at once with a one-item list, because this stub drops the Builder's
            // multiSelect and maxSize settings, which the real picker applies before returning.
            config.getIHandlerCallBack().onSuccess(new ArrayList<>(Collections.singletonList(paths.get(position))));
            config.getIHandlerCallBack().onFinish();
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        config.getIHandlerCallBack().onCancel();
        config.getIHandlerCallBack().onFinish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (config != null) config.getImageLoader().clearMemoryCache();
        super.onDestroy();
    }

    /** The media store's pictures, newest first; without any, the picture files on external storage. */
    private void findPictures() {
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) if (c.getString(0) != null && new File(c.getString(0)).isFile()) paths.add(c.getString(0));
        } catch (RuntimeException ignored) { // no media store
        }
        if (paths.isEmpty()) walk(Environment.getExternalStorageDirectory(), 0);
    }

    private void walk(File dir, int depth) {
        File[] files = depth > 6 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (!name.startsWith(".")) walk(f, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) paths.add(f.getAbsolutePath());
        }
    }
}
