/*
 * Reads the page list stored under the fragment's cacheKey from ObjectCache and posts it, possibly
 * null, to the fragment's main-looper PageHandler with what 1313.
 */
package app.list;

import common.util.ObjectCache;

import others.base.RepeatableTask;
import others.base.bean.PageList;

class CacheLoader extends RepeatableTask {
    final ListFragment fragment;

    CacheLoader(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PageList pageList = (PageList)(new ObjectCache<>()).read(this.fragment.cacheKey);
        this.fragment.handler.obtainMessage(1313, pageList).sendToTarget();
    }
}
