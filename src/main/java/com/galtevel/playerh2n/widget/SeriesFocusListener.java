/*
 * Three focus callbacks; VodSeriesView implements them for its episode grid.
 */
package com.galtevel.playerh2n.widget;

//焦点变化回调接口
public interface SeriesFocusListener {

    public void clearSelection();

    public void refreshGrid();

    public void getFocus();
}
