/*
 * Shows the loaded user's info entries as title/content rows. Both the count and each bind ask the
 * presenter again for getCurrentInfoList, which comes directly from the loaded user, so the rows
 * follow whichever user is current. The list is null before loading, which gives an empty list.
 */
package userdetail;

import com.app.model.protocol.bean.UserInfoList;
import com.app.util.MLog;
import com.bratetra.userdetail.R;

import java.util.List;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;

public class UserInfoListAdapter extends BaseAdapter<BaseViewHolder> {

    public UserDetailPresenter presenter;


    public UserInfoListAdapter(UserDetailPresenter presenter){

        this.presenter = presenter;

        new ImageLoaderPresenter();
    }


    @Override
    public int getDataCount() {
        // Zero rows until the presenter's user has loaded.
        if(presenter.getCurrentInfoList()==null){
            return 0;
        }
        return presenter.getCurrentInfoList().size();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_userinfolist;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List<UserInfoList> userInfoLists =  presenter.getCurrentInfoList();

        if(userInfoLists==null){
            return;
        }

        // Indexes the list fetched on this call, which is the same list that getDataCount sized.
        com.app.model.protocol.bean.UserInfoList info = userInfoLists.get(position);

        holder.setText(R.id.tv_title, info.getTitle());

        holder.setText(R.id.tv_content, info.getContent());
        MLog.i("userinfo",info.toString());

    }
}
