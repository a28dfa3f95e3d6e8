/*
 * Runs the catalogue requests as one RxJava chain and moves to MainActivity once the last step,
 * the EPG, has been saved. Each flatMap ignores the result it receives and starts the next request
 * only after the previous one emits, which fixes the order. Any failure ends the chain at once:
 * the spinner is hidden, the check-network message shown, and the screen stays.
 */
package com.galtevel.playerh2n;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;

import io.reactivex.disposables.Disposable;

/**
 * Loads the catalogue of the active code into the local database (live categories and channels,
 * film and series categories, all films and episodes, then the EPG), then opens the player.
 */
public class RequestAllChanActivity extends BaseActivity {

    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_all_chan);
        final ProgressBar pb = findViewById(R.id.pb);
        final TextView tvMessage = findViewById(R.id.tv_message);
        // Every request uses the same activation code from Prefs.
        final String code = Prefs.getString("active_code");
        subscription = ApiClient.getLiveCategoriesByCode(code)
                .flatMap(cats -> ApiClient.getAllLiveChannels(code))
                .flatMap(chans -> ApiClient.getVodCategories(code, 202L, 202L))
                .flatMap(films -> ApiClient.getSeriesCategories(code, 201L, 201L))
                .flatMap(series -> ApiClient.getAllVodChannels(code))
                .flatMap(vods -> ApiClient.getPwdInfo(code))
                .flatMap(pwdInfo -> ApiClient.getEpgInfo(code, pwdInfo.getCodepass()))
                .subscribe(epgResult -> {
                    ChannelRepository.saveEpgResult(epgResult);
                    startActivity(new Intent(this, MainActivity.class));
                    // finish removes this screen, so going back from the player does not rerun the
                    // loading.
                    finish();
                }, throwable -> {
                    Logger.logError(throwable, "");
                    pb.setVisibility(View.GONE);
                    tvMessage.setText(R.string.check_network);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always sets the subscription; disposing it drops a request still running.
        subscription.dispose();
    }
}
