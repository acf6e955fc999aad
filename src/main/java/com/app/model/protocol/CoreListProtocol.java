package com.app.model.protocol;

/**
 * Paging of a list answer. A list is asked for with the page object it last got back: with its
 * list empty (a fresh load) the server answers page 1, otherwise the page after current_page.
 */
public class CoreListProtocol extends CoreProtocol {

    private int current_page;

    private int total_page;

    private int per_page;

    private long expired_at;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public boolean isFirstPage() {
        return current_page <= 1;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
