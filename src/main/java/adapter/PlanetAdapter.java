/*
 * Gives the planet view one ImageView per user, made fresh on each call, showing that user's
 * planet bitmap.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.model.protocol.bean.User;
import com.app.views.soulplanet.view.SoulPlanetsView;

import java.util.ArrayList;

/**
 * The speed-dating planets: one avatar each.
 */
public class PlanetAdapter extends SoulPlanetsView.PlanetAdapter {
    public final ArrayList<User> users;

    public PlanetAdapter(ArrayList<User> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(users.get(position).planetBitmap());
        // The nickname becomes the content description, so screen readers can name the avatar.
        view.setContentDescription(users.get(position).getNickname());
        return view;
    }
}
