/*
 * Movie detail panel. It inflates vod_info_layout into itself, binds the logo, title, date, actors
 * and plot views through ButterKnife, fills them from a MovieInfo, and forwards logo clicks to the
 * registered listener.
 */
package com.galtevel.playerh2n.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.model.MovieInfo;

public class VodMovieView extends FrameLayout{
    private VodMovieListener listener;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_actors)
    TextView tvActors;

    public VodMovieView(Context context) {
        this(context, null);
    }

    public VodMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();

    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_info_layout, this);
        // Must follow the inflate, since the bound views only exist once the layout has been
        // added.
        ButterKnife.bind(this);

        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setAction is called are dropped.
                if(listener!=null){
                    listener.onLogoClick();
                }
            }
        });

    }



    public void setAction(VodMovieListener listener){
        this.listener = listener;
    }

    /**
     * Expects info and its nested info to be non-null. The image loads asynchronously and shows
     * the placeholder until then, while the text fields are set right away.
     */
    public void setData(MovieInfo info) {
        Glide.with(getContext())
                .load(info.getInfo().getMovie_image())
                .placeholder(R.drawable.default_vod_icon) //默认图片
                .into(ivLogo);
        tvTitle.setText(info.movieName);
        tvDate.setText(info.info.releasedate);
        tvActors.setText(info.info.cast);
        tvIntroduction.setText(info.info.plot);
    }


    /**
     * A single callback, fired when the poster image is clicked.
     */
    public interface VodMovieListener{

        void onLogoClick();
    }



}
