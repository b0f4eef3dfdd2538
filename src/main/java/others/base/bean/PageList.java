/*
 * Holds the loaded items of a paged list in a Vector, together with the paging state hasNext,
 * nextPage and lastId. setData replaces everything. appendList adds the next page and takes its
 * paging. prependList adds newer items but keeps the older paging, so the list grows one server
 * page at a time.
 */
package others.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One or more loaded pages of a list, with what the next request needs (next page, last id) and
 * whether the server has more. Serializable, so a list screen can cache it (ObjectCache).
 */
public class PageList<T> implements Serializable {
    public String key;
    public String keyPrefix;
    public String cacheKey;
    public String nextPageFlag;
    public String themeId;
    /**
     * Never null, because setList replaces null with an empty Vector.
     */
    private Vector<T> list = new Vector<>();
    private boolean hasNext;
    private int nextPage;
    private String lastId;

    public Vector<T> getList() {
        return list;
    }

    public Vector<T> getItems() {
        return list;
    }

    public void setList(Vector<T> list) {
        this.list = list == null ? new Vector<T>() : list;
    }

    public T get(int index) {
        return list.get(index);
    }

    public T getItem(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public int getCount() {
        return list.size();
    }

    public boolean remove(T item) {
        return list.remove(item);
    }

    /**
     * For PageList<Integer>, remove(3) picks this index overload, not remove(T); pass
     * Integer.valueOf(3) to remove by value.
     */
    public T remove(int index) {
        return list.remove(index);
    }

    public T removeAt(int index) {
        return list.remove(index);
    }

    public T removeItem(int index) {
        return list.remove(index);
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean hasMore() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /** Takes over the other page list: its items and its paging. */
    public void setData(PageList<T> other) {
        // Copies the items into a new Vector, so later changes to other's list do not show up
        // here. The items themselves are shared.
        setList(new Vector<>(other.list));
        takePaging(other);
    }

    public void refreshList(PageList<T> other) {
        setData(other);
    }

    /** Adds a loaded next page at the end. */
    public void appendList(PageList<T> other) {
        // Items are shared with other, and its paging replaces ours, because the next request
        // continues from the newest page loaded.
        list.addAll(other.list);
        takePaging(other);
    }

    /** Adds newer items at the front; the paging of the older pages stays. */
    public void prependList(PageList<T> other) {
        list.addAll(0, other.list);
    }

    private void takePaging(PageList<T> other) {
        hasNext = other.hasNext;
        nextPage = other.nextPage;
        lastId = other.lastId;
    }
}
