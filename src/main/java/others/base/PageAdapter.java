/*
 * List adapter backed by a PageList that supports page merging and optional persistence.
 * appendPages, prependPages and refreshPages hand the new page to the PageList and drop repeated
 * keys from that page's own vector. They then save the whole list to ObjectCache when a cache key
 * was given and notify the view. Subclasses supply getItemKey, which drives duplicate removal, and
 * the cache-key getters.
 */
package others.base;

import android.content.Context;
import android.widget.BaseAdapter;

import common.util.Logger;
import common.util.ObjectCache;

import java.util.HashSet;
import java.util.Vector;

import others.base.bean.PageList;

public abstract class PageAdapter<T> extends BaseAdapter {

    public PageList<T> pageList;
    private String cacheKey;
    public Context context;

    public PageAdapter(Context context, PageList<T> pageList) {
        super();
        this.pageList = pageList;
        this.context = context;
    }

    public PageAdapter(Context context, PageList<T> pageList, String cacheKey) {
        super();
        this.pageList = pageList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    public T getItemAt(int position) {
        return this.pageList.get(position);
    }

    public void appendPages(PageList<T> pageList) {
        if (this.pageList != null) {
            this.pageList.appendList(pageList);
            removeDuplicates(pageList);
            // Here the list is saved before the view is notified; prepend and refresh do it after.
            saveSerizlName("序列化:");
            notifyDataSetChanged();
        }
    }

    // Removes items with repeated keys from the adapter's own list, keeping the last occurrence
    public void removeDuplicates(PageList<T> pageList2) {
        // The loop walks the argument's vector from the end. With keys [a, b, a] it keeps indexes
        // 2 and 1 and removes index 0, leaving [b, a]. Items with a null key are never removed.
        // The pass is skipped when the adapter list is empty or its first item has no key.
        if (this.pageList != null && this.pageList.size() > 0 &&  getItemKey(this.pageList.get(0)) != null) {
            HashSet<String> set = new HashSet<String>();

            Vector<T> source = pageList.getList();
            for (int i = source.size() - 1 ; i>=0; i--) {
                T srcItem =source.get(i);
                String key = getItemKey(srcItem);
                if(key != null){
                    if(set.contains(key)){
                        source.remove(i);
                    }else{
                        set.add(key);
                    }
                }
            }
        }
    }

    public void prependPages(PageList<T> pageList) {
        if (this.pageList != null) {
            this.pageList.prependList(pageList);
            removeDuplicates(pageList);
            notifyDataSetChanged();
            saveSerizlName("序列化");
        }
    }

    private void saveSerizlName(String logPrefix) {
        if (cacheKey != null) {
            Logger.debug("序列化", logPrefix + cacheKey);
            ObjectCache.save(cacheKey, pageList);
        }
    }

    public abstract String getItemKey(T item);

    public void setPageList(PageList<T> pageList) {
        this.pageList = pageList;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across prepends or refreshes.
        return position;
    }

    public void refreshPages(PageList<T> pageList) {
        if (this.pageList != null) {
            this.pageList.refreshList(pageList);
            removeDuplicates(pageList);
            notifyDataSetChanged();
            saveSerizlName("序列化");
        }
    }

    public abstract String getCacheKey();

    public abstract String getCacheKeyPrefix();

    public PageList<T> getPageList() {
        return pageList;
    }

}
