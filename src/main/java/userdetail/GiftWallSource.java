package userdetail;

import com.app.model.protocol.bean.Gift;

import java.util.List;

/**
 * Whatever holds the gifts a gift wall shows: a profile's presenter or the gift wall's own.
 */
public interface GiftWallSource {

    /**
     * The gifts received, or null while none are loaded.
     */
    List<Gift> getGifts();
}
