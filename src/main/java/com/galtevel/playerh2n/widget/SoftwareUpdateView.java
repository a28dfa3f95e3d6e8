/*
 * Shows the name and notes of a VersionInfo and offers a button that downloads the file at its
 * url. Progress runs in percent on a horizontal bar. When the download completes, the file is
 * handed through a FileProvider URI to whatever activity views package archives. On error the bar
 * is hidden and a toast is shown. setVersionInfo must run before the button does anything.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.model.VersionInfo;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.Logger;

import java.io.File;

/**
 * Software update panel: the version file's name and notes, and a button that downloads the file
 * it names, showing progress, then hands it to the system's installer.
 */
public class SoftwareUpdateView extends LinearLayout implements SeriesFocusListener {

    private TextView tvVersion;
    private TextView tvNotes;
    private Button btn;
    private ProgressBar pb;

    private VersionInfo versionInfo;

    public SoftwareUpdateView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_background);
        setOrientation(VERTICAL);
        tvVersion = new TextView(context);
        tvNotes = new TextView(context);
        btn = new Button(context);
        btn.setText(R.string.download_update);
        pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is kept in percent, so 100 means the whole file.
        pb.setMax(100);
        // Hidden until a download starts, and hidden again when it ends or fails.
        pb.setVisibility(GONE);
        addView(tvVersion);
        addView(tvNotes);
        addView(btn);
        addView(pb);

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before setVersionInfo the button does nothing.
                if (versionInfo != null) {
                    download(versionInfo.url);
                }
            }
        });
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        // versionInfo must not be null here, since its fields are read at once.
        tvVersion.setText(versionInfo.versionName);
        tvNotes.setText(versionInfo.notes);
    }

    public View getBtn() {
        return btn;
    }

    private void download(String url) {
        // Every download uses the same file name in the app's external files directory.
        final File file = new File(getContext().getExternalFilesDir(null), "update.apk");
        pb.setProgress(0);
        pb.setVisibility(VISIBLE);
        ApiClient.downloadFile(url, file.getPath(), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long downloaded, long total) {
                // Skipped when total is 0 or less, which also avoids dividing by zero.
                if (total > 0) {
                    // Multiplying before dividing keeps the percentage from truncating to 0: 512
                    // bytes of 2048 gives 512 * 100 / 2048 = 25.
                    pb.setProgress((int) (downloaded * 100 / total));
                }
            }

            @Override
            public void onComplete() {
                pb.setVisibility(GONE);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".files". It must match a FileProvider
                // declared for this app, or getUriForFile throws.
                intent.setDataAndType(FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".files", file), "application/vnd.android.package-archive");
                // NEW_TASK lets a context that is not an activity start the installer, and the
                // read grant lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContext().startActivity(intent);
            }

            @Override
            public void onError(Exception e) {
                Logger.logError(e, "download update");
                pb.setVisibility(GONE);
                Toast.makeText(getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void refreshGrid() {

    }

    @Override
    public void getFocus() {
        btn.requestFocus();
    }
}
