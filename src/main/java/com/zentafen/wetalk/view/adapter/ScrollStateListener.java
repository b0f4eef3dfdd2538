/*
 * When scrolling stops, releases the shared video player if the row it belongs to has left the
 * visible window, then rebinds the list.
 */
package com.zentafen.wetalk.view.adapter;

import android.widget.AbsListView;

import com.zentafen.wetalk.utils.VideoLoader;

import others.view.RefreshListView;

class ScrollStateListener implements RefreshListView.OnListScrollStateListener {
        final DynamicAdapter owner;

        ScrollStateListener(DynamicAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //这里需要判断如果正在播放的这条dynamic是否已经被移出屏幕外，如果是，释放掉播放器
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //此时停止了滑动
                    if (VideoLoader.currentPlayer != null
                            && VideoLoader.currentPlayer.isPlaying()) {
                        //如果正在播放，查看它是否在可视区域之外
                        int playerPosition = (int) VideoLoader.currentPlayer.getTag();
                        // Example: firstVisible 10 and lastVisible 5 make rows 10 to 14 visible,
                        // so a player tagged 9 or 15 is released.
                        if (playerPosition < owner.firstVisible
                                || playerPosition > owner.firstVisible
                                + owner.lastVisible - 1) {
                            VideoLoader.currentPlayer.release();
                            // Rebinding lets rows redraw now that their player is gone.
                            owner.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
