package gh;

import android.view.View;

import com.app.model.protocol.bean.EditInfoB;
import com.bratetra.editinfo.R;

import java.util.List;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

/**
 * The profile editor's rows: a title and the content (the picture for the avatar); a tap hands
 * the row to the editor.
 */
public class EditInfoAdapter extends BaseAdapter<BaseViewHolder> {
    public EditInfoPresenter presenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public EditInfoAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        return presenter.getItems().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_editinfo;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        EditInfoB item = presenter.getItems().get(position);
        holder.setText(R.id.tv_title, item.getTitle());
        boolean avatar = item.getType() == 5;
        holder.setVisible(R.id.iv_avatar, avatar);
        holder.setText(R.id.tv_content, avatar ? "" : item.getContent());
        if (avatar) {
            imageLoader.loadDefault(item.getContent(), holder.getImageView(R.id.iv_avatar));
        }
        holder.setOnClickListener(clickListener, position);
    }

    public void refresh(int index) {
        notifyItemChanged(index);
    }

    public void refresh(List<EditInfoB> items) {
        notifyDataSetChanged();
    }

    /**
     * Drops what the rows showed and binds them afresh, as the rows were loaded again.
     */
    public void clearCache() {
        notifyDataSetChanged();
    }

    /**
     * The rows play nothing.
     */
    public void stopPlayers() {
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            presenter.view.onItemClick((int) v.getTag(v.getId()));
        }
    };
}
