/*
 * Shows the signed-in user's message list inside the user-center dialog. initView inflates the
 * page into the dialog's container and builds an empty list backed by MessageAdapter, plus a fixed
 * footer. initPresenter asks ProductPresent for the messages of the stored user id, and
 * onPresentSuccess refills the shared list in place and notifies the adapter. Tapping a row opens
 * that message's detail through the dialog, and the back view returns to the mine page.
 * MessageAdapter renders each OrderInfo with a recycled ViewHolder, greys read rows and shows a
 * gift icon only for message type 1.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.OrderInfo;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseMessageList;
import com.callaren.sdk.present.message.ProductPresent;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCenterMessageListLayout extends MrBaseLayout {
    private View mLayoutView;
    private int mLayoutId;

    private View mTitleBackView;
    private int mTitleBackId;

    private TextView mFootView;

    private ProductPresent mrMessagePresent;

    private ListView mMessageListView;
    private int mMessageListId;

    /**
     * The adapter holds this same list instance, so onPresentSuccess mutates it in place rather
     * than replacing it.
     */
    private List<OrderInfo> messageEntityList;

    private MessageAdapter messageAdapter;

    MrUserCenterDialog mrUserCenterDialog;

    public UserCenterMessageListLayout(MrUserCenterDialog mrUserCenterDialog, Activity tAct) {
        super(tAct);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused, but attachView runs on every call so results
        // come back to this layout. The query's outcome arrives later through onPresentSuccess or
        // onPresentError.
        if (mrMessagePresent == null) {
            mrMessagePresent = new ProductPresent(mCtx);
        }
        mrMessagePresent.attachView(this);
        String uid = SharedPreferenceUtil.getUserId(mCtx);
        mrMessagePresent.queryMessageList(uid);

    }

    @Override
    protected void initView() {
        MrLogger.d("message list Layout begin");
        // Resource ids are resolved by name only while still 0 and are then cached in the fields.
        // The inflated view is kept the same way, so repeated calls reuse one layout.
        if (mLayoutId == 0) {
            MrLogger.d("message list called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_message_list_layout");
        }

        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // The layout goes into the dialog before the lookups below. Those lookups search through
        // the dialog rather than mLayoutView, so they depend on the layout being installed first.
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_news_list_back");
        }
        mTitleBackView = mrUserCenterDialog.findViewById(mTitleBackId);
        mTitleBackView.setOnClickListener(this);


        if (mMessageListId == 0) {
            mMessageListId = ResourceUtil.getIdIdentifier(mCtx, "user_center_news_list_view");
        }
        // A fresh list and adapter are built on every call. The adapter keeps a reference to this
        // exact list, which is what lets onPresentSuccess update the rows by mutating it.
        messageEntityList = new ArrayList<OrderInfo>();
        mMessageListView = (ListView) mrUserCenterDialog.findViewById(mMessageListId);
        messageAdapter = new MessageAdapter(mCtx, messageEntityList);
        mMessageListView.setAdapter(messageAdapter);
        // The footer is built and attached only the first time, while mFootView is still null.
        // Passing false for isSelectable means taps on it do not reach the item click listener.
        if (mFootView == null) {
            mFootView = new TextView(mCtx);
            mFootView.setText("-没有更多内容-");
            mFootView.setTextColor(Color.GRAY);
            mFootView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mFootView.setHeight(DensityUtil.dip2px(mCtx, 38));
            mMessageListView.addFooterView(mFootView, null, false);
        }

        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from parent.getAdapter(), which wraps the adapter once a footer
                // is added. With no headers, position maps directly onto a row of
                // messageEntityList.
                OrderInfo message = (OrderInfo) parent.getAdapter().getItem(position);
                mrUserCenterDialog.showMessageDetail(message.getMessageType(), message.getMessageId());
            }
        });
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(final View v) {
        if (v == mTitleBackView) {
            mrUserCenterDialog.showMine();
        }
    }


    @Override
    public void onPresentError(int method, MrError error) {
        // Only failures of the message-list request are reported. The toast joins code and message
        // with " : ", e.g. code 500 and message "busy" show "500 : busy".
        if (method == ProductPresent.TYPE_MESSAGE_LIST) {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int method, ResponseData result) {
        // Every success is read as a ResponseMessageList whatever the method. Clearing before
        // adding makes the rows mirror only the latest response. This relies on initView having
        // created the list and adapter first.
        ResponseMessageList messageList = (ResponseMessageList) result;
        messageEntityList.clear();
        messageEntityList.addAll(messageList.getMessages());
        messageAdapter.notifyDataSetChanged();
    }



    /**
     * Adapter over the caller's list reference rather than its own list, so it reflects changes to
     * that list once notifyDataSetChanged is called.
     */
    static class MessageAdapter extends BaseAdapter {
        private List<OrderInfo> mrMessageEntityList;
        private Context context;

        public MessageAdapter(Context context, List<OrderInfo> messageEntityList) {
            this.context = context;
            this.mrMessageEntityList = messageEntityList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return mrMessageEntityList == null ? 0 : mrMessageEntityList.size();
        }

        @Override
        public Object getItem(int i) {
            return mrMessageEntityList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they do not follow a message across refills.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row view is inflated only when no recycled view is offered. The ViewHolder kept in
            // the tag spares repeated child lookups when a view is reused.
            if (view == null) {
                int layoutId = ResourceUtil.getLayoutIdentifier(context, "mr_user_center_message_list_item");
                view = LayoutInflater.from(context).inflate(layoutId, null);
                viewHolder = new ViewHolder(context, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            OrderInfo messageInfo = mrMessageEntityList.get(i);

            viewHolder.title.setText(messageInfo.getTitle());
            // createTime is taken as seconds since the epoch and scaled to milliseconds. For
            // example, 86400 becomes 86,400,000 ms, shown as 1970-01-02 00:00:00 when the device's
            // default zone is UTC. A new formatter in the default zone is built for each row.
            long timestamp = messageInfo.getCreateTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(timestamp * 1000L);
            viewHolder.date.setText(simpleDateFormat.format(date));
            viewHolder.digest.setText(messageInfo.getDigest());
            // Read rows (isRead 1) are drawn in grey with the "off" gift icon; every other row uses dark
            // text and the "on" icon.
            if (messageInfo.getIsRead() == 1) {
                viewHolder.title.setTextColor(Color.GRAY);
                viewHolder.date.setTextColor(Color.GRAY);
                viewHolder.digest.setTextColor(Color.GRAY);
                // Each branch sets the gift icon's visibility explicitly, because a recycled row
                // may still carry the icon state of the message it showed before.
                if (messageInfo.getMessageType() == 1) {
                    viewHolder.giftIv.setVisibility(View.VISIBLE);
                    viewHolder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "mr_user_center_gift_off"));
                } else {
                    viewHolder.giftIv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.title.setTextColor(Color.BLACK);
                // 0xFF545454 is an opaque dark grey in ARGB form.
                viewHolder.date.setTextColor(0xFF545454);
                viewHolder.digest.setTextColor(0xFF545454);
                if (messageInfo.getMessageType() == 1) {
                    viewHolder.giftIv.setVisibility(View.VISIBLE);
                    viewHolder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(context, "mr_user_center_gift_on"));
                } else {
                    viewHolder.giftIv.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * Holds the four child views of one row, looked up once by resource name when the row is
     * inflated.
     */
    static class ViewHolder {
        public View layoutView;
        public TextView title;
        public TextView date;
        public TextView digest;
        public ImageView giftIv;

        public ViewHolder(Context context, View convertView) {
            this.layoutView = convertView;
            int titleId = ResourceUtil.getIdIdentifier(context, "message_list_item_title");
            int dateId = ResourceUtil.getIdIdentifier(context, "message_list_item_title_time");
            int digestId = ResourceUtil.getIdIdentifier(context, "message_list_item_content");
            int giftId = ResourceUtil.getIdIdentifier(context, "message_item_gift_icon");
            title = (TextView) convertView.findViewById(titleId);
            date = (TextView) convertView.findViewById(dateId);
            digest = (TextView) convertView.findViewById(digestId);
            giftIv = (ImageView) convertView.findViewById(giftId);
        }

    }
}
