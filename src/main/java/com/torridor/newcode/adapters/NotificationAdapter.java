/*
 * Lists notifications in a RecyclerView. Each row shows a title, a message, a type icon, a time in
 * 12-hour form and a date header that appears only where the day changes from the previous item.
 * onBindViewHolder fills a row from notificationArrayList and compares its day with the item
 * before it. When a network is available, a tap opens the entry's URL as a deep link. For an entry
 * still marked SENT, the tap also marks it READ, reports it through mixPanelManager, redraws the
 * list and stores the read state in DataBase. The click handler reads the static
 * WebServices.notificationUtilityArrayList at the same index, not the adapter's list.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.Notification_Utility;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
  private ArrayList<Notification_Utility> notificationArrayList;
  private Context context;
  private MixPanelManager mixPanelManager;
  /**
   * Assigned on each click from DataBase.getInstance.
   */
  DataBase dataBase;
  /**
   * Scratch value for the date header, only meaningful within a single bind.
   */
  private String dateText;

  public NotificationAdapter(Context context, ArrayList<Notification_Utility> notificationArrayList,
                             MixPanelManager mixPanelManager) {
    this.notificationArrayList = notificationArrayList;
    this.context = context;
    this.mixPanelManager = mixPanelManager;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

    // A null context from the constructor is replaced by the parent's context when the first
    // holder is created.
    if (context == null) {
      context = viewGroup.getContext();
    }
    View view = LayoutInflater.from(context).inflate(R.layout
        .notification_list_row_layout, viewGroup, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
    viewHolder.title_txt.setText(notificationArrayList.get(i).getTitle());
    viewHolder.todo_row_desc.setText(notificationArrayList.get(i).getMessage());
    // The date and the time both come from Utils.changeDateFormat on the same sent_time.
    viewHolder.todo_row_date.setText(Utils.changeDateFormat(notificationArrayList.get(i).getSent_time(), "dd MMM, yy"));
    // 24-hour time, converted to AM/PM below
    String time = Utils.changeDateFormat(notificationArrayList.get(i).getSent_time(), "HH:mm");
    // The time must be "HH:mm"; text without a colon makes timelog[1] throw
    // ArrayIndexOutOfBoundsException, and a non-numeric hour makes parseInt throw
    // NumberFormatException.
    String[] timelog = time.split(":");
    if (timelog != null) {
      String hours = timelog[0];
      String mins = timelog[1];
      int hh = Integer.parseInt(hours);
      // For example, "15:07" gives 3:07 PM, "12:30" gives 12:30 PM, "00:05" gives 12:05 AM, and
      // "09:40" keeps its 24-hour text as 09:40 AM, leading zero included.
      if (hh >= 12) {
        int temp =
            hh - 12;
        if (temp == 0) {
          viewHolder.tvTime.setText("12:" + mins + " PM");
        } else {
          viewHolder.tvTime.setText(temp + ":" + mins + " PM");
        }
      } else if (hh == 0) {
        viewHolder.tvTime.setText("12:" + mins + " AM");
      } else {
        viewHolder.tvTime.setText(time + " AM");
      }
    }

    // dateText is set to the day of the previous item, so a header shows only where the day
    // changes, whatever order rows are bound in.
    if (i == 0) {
      // The first row always shows its date.
      dateText = Utils.changeDateFormat(notificationArrayList.get(i).getSent_time(), "dd MMM, yy");
      viewHolder.todo_row_date.setVisibility(View.VISIBLE);
    } else {

      // Compares this row's day with the previous item's. For example, two items sent on the same
      // day format to the same "dd MMM, yy" text, so the second row hides its header, while a
      // different day shows it. An empty previous date changes nothing, so a recycled view keeps
      // its old visibility.
      dateText = Utils.changeDateFormat(notificationArrayList.get(i - 1).getSent_time(), "dd MMM, yy");
      if (!TextUtils.isEmpty(dateText)) {
        if (dateText.equalsIgnoreCase(Utils.changeDateFormat(notificationArrayList.get(i).getSent_time(), "dd MMM, yy"))) {
          viewHolder.todo_row_date.setVisibility(View.GONE);
        } else {
          dateText = Utils.changeDateFormat(notificationArrayList.get(i).getSent_time(), "dd MMM, yy");
          viewHolder.todo_row_date.setVisibility(View.VISIBLE);
        }
      }

    }

    // Utils chooses the icon from the notification's material type.
    Utils.setMaterialImage(notificationArrayList.get(i).getMaterial_type(),
        viewHolder.typeImage, true);

    // The listener captures the bind-time index i.
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dataBase = DataBase.getInstance(context);
        // The index must exist in WebServices.notificationUtilityArrayList, a separate list from
        // notificationArrayList; offline taps do nothing.
        if (WebServices.isNetworkAvailable(context) && WebServices.notificationUtilityArrayList.size() > i) {
          // An empty URL skips deep linking, and a null URL would throw here.
          if (!WebServices.notificationUtilityArrayList.get(i).getUrl().equalsIgnoreCase("")) {
            String url = WebServices.notificationUtilityArrayList.get(i).getUrl();

            Utils.loadDeepLinking(context, url);
          }

          // Only entries still SENT are marked READ, reported and stored, so a later tap on the
          // same row only reopens the link.
          if (WebServices.notificationUtilityArrayList.get(i).getSent_status().equalsIgnoreCase("SENT")) {
            WebServices.notificationUtilityArrayList.get(i).setSent_status("READ");
            mixPanelManager.mixPanelNotificationEventCall(context, WebServices.notificationUtilityArrayList.get(i));

            for (int j = 0; j < WebServices.notificationUtilityArrayList.size(); j++) {
              WebServices.notificationUtilityArrayList.get(j).getSent_status().equalsIgnoreCase("READ");
            }
            // Rebinds every row so the changed status is shown.
            notifyDataSetChanged();
            // The record is keyed by the logged-in user from WebServices.mLoginUtility, which must
            // already be set.
            dataBase.addReadNotificationData(WebServices.mLoginUtility.getUser_id(),
                WebServices.notificationUtilityArrayList.get(i).getNotification_id(),
                WebServices.notificationUtilityArrayList.get(i).getNotification_user_id());
          }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return notificationArrayList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView title_txt, todo_row_desc, todo_row_date, tvTime;
    private LinearLayout typeLL;
    private ImageView typeImage;

    public ViewHolder(View itemView) {
      super(itemView);
      title_txt = (TextView) itemView.findViewById(R.id.todo_row_title);
      todo_row_desc = (TextView) itemView.findViewById(R.id.todo_row_desc);
      todo_row_date = (TextView) itemView.findViewById(R.id.todo_row_date);
      tvTime = (TextView) itemView.findViewById(R.id.timeTxtView);
      typeImage = (ImageView) itemView.findViewById(R.id.type_img);
    }
  }

}
