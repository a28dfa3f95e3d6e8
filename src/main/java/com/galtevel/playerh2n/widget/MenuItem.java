/*
 * Renders one menu row: setData copies the icon array and title from a Menu, and setState chooses
 * which icon and background to show. Both redraw through refreshView. The constructor inflates the
 * row and gives it full-width list-item layout params with a fixed height.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.model.Menu;

public class MenuItem extends FrameLayout{

    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;

    public int state=0;
    int[] iconIds;
    String title;

    public MenuItem(Context context) {
        super(context);
        init();
    }

    /**
     * Does nothing until setData has supplied icons. state indexes iconIds, so it must stay within
     * that array. State 1 uses the selected shape, 2 the plain shape, and any other value resets
     * the text color and clears the background.
     */
    private void refreshView(){
        if(iconIds==null){
            return;
        }

        tvMenu.setText(title);

        ivMenu.setImageResource(iconIds[state]);

        if(state==1){
            setBackgroundResource(R.drawable.item_chan_shape_select);
        }
        else if(state==2){
            setBackgroundResource(R.drawable.item_chan_shape);
        }
        else{
            tvMenu.setTextColor(ContextCompat.getColor(getContext(),android.R.color.primary_text_dark));
            ViewCompat.setBackground(this,null);
        }
    }

    public void init(){
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._66dp)));
        final LayoutInflater inflater= LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_menu,this);

        ButterKnife.bind(this);
    }

    public void setData(Menu data){
        iconIds=data.iconId;
        title=data.title;
        refreshView();
    }

    public void setState(int state){
        this.state=state;
        refreshView();
        if(state!=0) {
            Logger.debug("item %s state %d",title,state);
        }
    }
}
