/*
 * Reuses the album strip for the presenter's feed pictures by overriding getAlbums, and sends taps
 * to its own listener type.
 */
package app.dynamic;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Album;

import java.util.List;

import userdetail.UserDetailPresenter;

/**
 * The strip of the pictures of a profile's recent dynamics; a tap tells the listener.
 */
public class DynamicAdapter extends AlbumAdapter {
    public OnDynamicClickListener dynamicListener;

    public DynamicAdapter(Context context, UserDetailPresenter presenter) {
        super(context, presenter);
        // The inherited listener slot gets a forwarder here, so callers set an
        // OnDynamicClickListener instead; until one is set, taps are ignored.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (dynamicListener != null) {
                    dynamicListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * An overload, not an override: it takes the other listener type and leaves the forwarder in
     * place.
     */
    public void setOnItemClickListener(OnDynamicClickListener listener) {
        this.dynamicListener = listener;
    }

    @Override
    public List<Album> getAlbums() {
        return presenter.getFeedAlbums();
    }

    public interface OnDynamicClickListener {
        void onItemClick(int position);
    }
}
