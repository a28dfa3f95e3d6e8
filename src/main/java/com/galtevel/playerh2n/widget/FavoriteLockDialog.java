/*
 * Shows a themed dialog with three choices for a channel: lock, favourites and EPG. The
 * constructor's flags decide which items start selected and which labels they show. Each click
 * reports the opposite of the stored flag to the listener given through setListener, then cancels
 * the dialog, so each dialog handles one action.
 */
package com.galtevel.playerh2n.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevel.playerh2n.R;

public class FavoriteLockDialog extends Dialog {

    private FavoriteLockListener listener;

    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_favorites)
    TextView tvFavorites;
    @BindView(R.id.tv_epg)
    TextView tvEPG;

    /**
     * These flags keep their construction values for the dialog's whole life. Nothing here changes
     * them after a click, because every click closes the dialog.
     */
    private boolean favorite;
    private boolean locked;
    private boolean epg;

    public FavoriteLockDialog(Context context, boolean favorite, boolean locked) {
        super(context, R.style.DialogTheme);

        init(favorite, locked);
    }

    private void init(boolean favorite, boolean locked) {
        this.favorite = favorite;
        this.locked = locked;
        setContentView(R.layout.favorite_lock_dialog_layout);
        ButterKnife.bind(this);
        // A false flag leaves that item unselected and keeps the label from the layout.
        if (favorite) {
            tvFavorites.setSelected(true);
            tvFavorites.setText(R.string.remove_from_favorites);
        }
        if (locked) {
            tvLock.setSelected(true);
            tvLock.setText(R.string.unlock_channel);
        }
    }

    public void setListener(FavoriteLockListener listener) {
        this.listener = listener;
    }

    /**
     * With epg still at its default false, the listener receives true.
     */
    @OnClick(R.id.tv_epg)
    public void onEpg() {
        // With no listener set, a click only cancels the dialog. Dialog.cancel also fires any
        // OnCancelListener set on it.
        if (listener != null) {
            listener.onEpgToggle(!epg);
        }
        cancel();
    }

    @OnClick(R.id.tv_favorites)
    public void onFavorite() {
        if (listener != null) {
            listener.onFavoriteToggle(!favorite);
        }
        cancel();
    }

    @OnClick(R.id.tv_lock)
    public void onLock() {
        if (listener != null) {
            listener.onLockToggle(!locked);
        }
        cancel();
    }


    public interface FavoriteLockListener {
        void onFavoriteToggle(boolean isFavorite);

        void onLockToggle(boolean isLock);

        void onEpgToggle(boolean isEpg);
    }
}
