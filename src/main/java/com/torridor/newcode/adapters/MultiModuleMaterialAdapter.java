/*
 * Fills a RecyclerView grid with a module's learning materials, one card each, plus a trailing
 * "view more" card when the list holds five or more. Binding picks a status label and colour by
 * material type and sets the favourite, download and quiz-menu icons. Tapping a card opens the
 * material or the module screen, and the icons toggle a favourite or open a quiz menu dialog. The
 * context, database and WebServices come from the parent on the first onCreateViewHolder, so every
 * bind and click depends on that call having run. A favourite toggle updates the icon and local
 * stores at once, then posts to the server only when the network is up.
 */
package com.torridor.newcode.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MultiModuleMaterialAdapter extends RecyclerView.Adapter<MultiModuleMaterialAdapter.ViewHolder> {

    /**
     * Null until the first onCreateViewHolder, which sets it together with mDatabase and
     * webServices; later calls keep the first parent's context.
     */
    private Context mContext;
    private DataBase mDatabase;
    /**
     * Passed unchanged to ModuleActivity as the "position" extra, with modId as "mod_id", when the
     * view-more card is tapped.
     */
    private int coursePos;
    private String modId;
    private List<MeterialUtility> meterialUtilityArrayList;
    private WebServices webServices;
    /**
     * Endpoint picked by the last favourite toggle; it decides whether the request also carries a
     * favourite_id.
     */
    private String apiUrl;

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to it show only
     * after the matching notify call.
     */
    public MultiModuleMaterialAdapter(List<MeterialUtility> meterialUtilityArrayList, int coursePos, String modId) {

        this.meterialUtilityArrayList = meterialUtilityArrayList;
        this.coursePos = coursePos;
        this.modId = modId;
    }

    @Override
    public MultiModuleMaterialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Lazy setup: the adapter gets no context in its constructor, so it borrows the parent's
        // on first inflation and reuses it for every later holder.
        if (mContext == null) {
            mContext = parent.getContext();
            mDatabase = DataBase.getInstance(mContext);
            webServices = new WebServices();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_material_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiModuleMaterialAdapter.ViewHolder holder, final int position) {
        if (holder != null && position >= 0) {
            // The index equal to the list size exists only when getItemCount added the extra slot;
            // it shows the view-more card and hides the material card.
            if (position == meterialUtilityArrayList.size()) {
                holder.viewMoreCard.setVisibility(View.VISIBLE);
                holder.cardViewMat.setVisibility(View.GONE);
            } else {
                holder.cardViewMat.setVisibility(View.VISIBLE);
                holder.viewMoreCard.setVisibility(View.GONE);

                final MeterialUtility utility = meterialUtilityArrayList.get(position);
                if (utility != null) {
                    holder.tvName.setText(utility.getTitle());
                    // The heart icon comes from a static lookup by material id, so it reflects any
                    // toggle made since the last bind.
                    if (WebServices.isFavouritesMaterial(utility.getMaterial_id())) {
                        holder.ivFavourite.setImageResource(R.drawable.ic_favorite);
                    } else
                        holder.ivFavourite.setImageResource(R.drawable.favorite_not);
                    // The raw percentage string is shown first; setProgressData may then hide it
                    // depending on the type.
                    String progress = utility.getMax_complete_per();
                    holder.tvProgress.setText(progress + "%");
                    setProgressData(holder, utility);
                    Utils.setMaterialImage(mContext, utility, holder.ivMaterial);
                    // The download icon appears only for materials flagged "yes" for offline use;
                    // its image then shows whether Utils finds the file already downloaded.
                    if (utility.getIs_offline_available().equalsIgnoreCase("yes")) {
                        holder.ivDownload.setVisibility(View.VISIBLE);
                        boolean isDownloaded = Utils.checkDownloadStatus(mContext, utility, mDatabase);
                        if (isDownloaded) {
                            holder.ivDownload.setImageResource(R.drawable.download_done);
                        } else
                            holder.ivDownload.setImageResource(R.drawable.not_download);
                    } else
                        holder.ivDownload.setVisibility(View.GONE);

                    checkMenuVisibility(holder, utility);
                }
            }

        }
    }

    /**
     * Chooses the status label, its colour and whether the percentage stays visible, dispatching
     * on the upper-cased material type; QUIZ, FLASH and TINCAN-SCROM have their own helpers and
     * all other types use the default branch.
     */
    private void setProgressData(ViewHolder holder, MeterialUtility utility) {
        if (utility != null) {
            String progress = utility.getMax_complete_per();
            // Locale.ROOT keeps the upper-casing independent of the device language, so the case
            // labels always match.
            String cType = utility.getMaterial_type().toUpperCase(Locale.ROOT);
            switch (cType) {
                case "LINK":
                    // A link is either fully accessed at "100" or pending; any other value, such
                    // as "40", counts as pending, and the percentage is hidden both ways.
                    if (progress.equals("100")) {
                        holder.tvCompletedStatus.setText("ACCESSED");
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                        holder.tvProgress.setVisibility(View.GONE);
                    } else {
                        holder.tvCompletedStatus.setText("PENDING");
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                        holder.tvProgress.setVisibility(View.GONE);
                    }
                    break;
                case "QUIZ":
                    setQuizData(holder, utility);
                    break;
                case "FLASH":
                    setFlashData(holder, utility);
                    break;
                case "TINCAN-SCROM":
                    setTincanScorm(holder, utility);
                    break;
                default:
                    // Worked cases: "0" hides the percentage and shows the pending label in red;
                    // "100" shows "100%" with the completed label in green; "40" shows "40%" with
                    // the completed label in orange.
                    if (progress.equals("0")) {
                        holder.tvProgress.setVisibility(View.GONE);
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                        holder.tvCompletedStatus.setText(mContext.getString(R.string.pending));

                    } else if (progress.equals("100")) {
                        holder.tvProgress.setVisibility(View.VISIBLE);
                        holder.tvCompletedStatus.setText(mContext.getString(R.string.completed));
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));

                    } else {
                        holder.tvProgress.setVisibility(View.VISIBLE);
                        holder.tvCompletedStatus.setText(mContext.getString(R.string.completed));
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));

                    }
                    break;
            }
        }
    }

    /**
     * Status for FLASH materials, with the percentage always hidden: not accessed shows NOT
     * STARTED; accessed with no status shows IN PROGRESS; COMPLETED or PASSED show the server's
     * label in green, FAILED shows it in red, and any other status falls back to IN PROGRESS.
     */
    private void setFlashData(ViewHolder holder, MeterialUtility utility) {
        holder.tvProgress.setVisibility(View.GONE);
        if (utility.getIs_accessed()) {
            if (!TextUtils.isEmpty(utility.getScrom_status())) {
                String status = utility.getScrom_status().toUpperCase(Locale.ROOT);
                switch (status) {
                    case "COMPLETED":
                        holder.tvCompletedStatus.setText(utility.getScormStatusLabel());
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                        break;
                    case "PASSED":
                        holder.tvCompletedStatus.setText(utility.getScormStatusLabel());
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                        break;
                    case "FAILED":
                        holder.tvCompletedStatus.setText(utility.getScormStatusLabel());
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                        break;
                    default:
                        holder.tvCompletedStatus.setText("IN PROGRESS");
                        holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                        break;
                }
            } else {
                holder.tvCompletedStatus.setText("IN PROGRESS");
                holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
            }
        } else {
            holder.tvCompletedStatus.setText("NOT STARTED");
            holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
        }
    }

    /**
     * Status for TINCAN-SCROM materials: only a "COMPLETED" status, in any case, leads to a
     * pass/fail verdict from isPassed; otherwise the accessed flag picks IN PROGRESS or NOT
     * STARTED.
     */
    private void setTincanScorm(ViewHolder holder, MeterialUtility utility) {
        holder.tvProgress.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(utility.getScrom_status()) && utility.getScrom_status().equalsIgnoreCase("COMPLETED")) {
            if (utility.isPassed()) {
                holder.tvCompletedStatus.setText("COMPLETED");
                holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
            } else {
                holder.tvCompletedStatus.setText("FAILED");
                holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
            }
        } else {
            if (utility.getIs_accessed()) {
                holder.tvCompletedStatus.setText("IN PROGRESS");
                holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
            } else {
                holder.tvCompletedStatus.setText("NOT STARTED");
                holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
            }
        }
    }

    /**
     * Status for quizzes: unaccessed quizzes show PENDING. Accessed ones show ACCESSED when the
     * passing percentage is "0" or scores are hidden ("no"), whatever the result; otherwise
     * isPassed picks PASSED in green or NOT PASSED in red.
     */
    private void setQuizData(ViewHolder holder, MeterialUtility utility) {
        holder.tvProgress.setVisibility(View.GONE);
        if (utility.getIs_accessed()) {

            if (utility.isPassed()) {
                if (utility.getPassing_percentage().equals("0") || utility.getShow_score().equals("no")) {
                    holder.tvCompletedStatus.setText("ACCESSED");
                    holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                } else {
                    holder.tvCompletedStatus.setText("PASSED");
                    holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                }

            } else {
                if (utility.getPassing_percentage().equals("0") || utility.getShow_score().equals("no")) {
                    holder.tvCompletedStatus.setText("ACCESSED");
                    holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                } else {
                    holder.tvCompletedStatus.setText("NOT PASSED");
                    holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                }


            }
        } else {
            holder.tvCompletedStatus.setText("PENDING");
            holder.tvCompletedStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
        }
    }

    /**
     * The menu icon, which opens the leaderboard, result and certificate dialog, is shown for
     * quizzes only, in any letter case.
     */
    private void checkMenuVisibility(ViewHolder holder, MeterialUtility utility) {

        if (utility.getMaterial_type().equalsIgnoreCase("QUIZ")) {
            holder.ivMenu.setVisibility(View.VISIBLE);
        } else
            holder.ivMenu.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // one extra slot for the "view more" card
        if (meterialUtilityArrayList.size() >= 5) {
            return meterialUtilityArrayList.size() + 1;
        } else {
            return meterialUtilityArrayList.size();
        }
    }

    /**
     * Holds one grid cell and handles clicks on its favourite icon, menu icon and whole card; it
     * reads the adapter's list, context and services directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivMaterial, ivIsComplete, ivPoints, ivFavourite, ivDownload, ivMenu;
        private TextView tvName, tvRating, tvNoOfLikes, tvPoints, tvCompletedTime, tvMatnum, tvProgress, tvCompletedStatus;
        private CardView viewMoreCard, cardViewMat;

        public ViewHolder(View view) {
            super(view);
            findViews(view);
        }

        /**
         * Only the views the adapter binds are looked up here; the favourite icon, the menu icon
         * and the card root all share this holder as their click listener.
         */
        private void findViews(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivMaterial = (ImageView) view.findViewById(R.id.iv_material);
            ivDownload = (ImageView) view.findViewById(R.id.iv_download);
            ivFavourite = (ImageView) view.findViewById(R.id.iv_favorite);
            ivMenu = (ImageView) view.findViewById(R.id.iv_menu);
            tvProgress = (TextView) view.findViewById(R.id.tv_progress);
            viewMoreCard = (CardView) view.findViewById(R.id.viewMoreCard);
            cardViewMat = (CardView) view.findViewById(R.id.cardViewMat);
            tvCompletedStatus = (TextView) view.findViewById(R.id.tv_completed_status);
            ivFavourite.setOnClickListener(this);
            ivMenu.setOnClickListener(this);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A holder whose item was removed or not yet laid out has no position, and indexing
            // the list with it would fail.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            switch (v.getId()) {
                case R.id.iv_favorite:
                    favouriteApiCall(meterialUtilityArrayList.get(getAdapterPosition()), ivFavourite);
                    break;
                case R.id.iv_menu:
                    showMenu(this, meterialUtilityArrayList.get(getAdapterPosition()), v);
                    break;
                default:
                    // The root of the extra row was tapped, so the module screen opens; any other
                    // row opens its material through MaterialOpenController with a fresh
                    // controller each time.
                    if (getAdapterPosition() == meterialUtilityArrayList.size()) {
                        Intent intent = new Intent(mContext, ModuleActivity.class);

                        intent.putExtra("position", coursePos);
                        intent.putExtra("mod_id", modId);
                        intent.putExtra("is_link", false);
                        mContext.startActivity(intent);
                    } else {
                        MixPanelManager manager = MixPanelManager.getInstance();
                        DataBase database = DataBase.getInstance(mContext);
                        MaterialOpenController materialOpenController = new MaterialOpenController(mContext, manager, database);
                        materialOpenController.openMaterial(meterialUtilityArrayList.get(getAdapterPosition()), true, false, true);

                    }
                    break;
            }
            // Rebinds this row after any click so the favourite, download and progress views
            // reflect the new state.
            notifyItemChanged(getAdapterPosition());
        }

        /**
         * Toggles the favourite state of one material optimistically: the icon, the WebServices
         * cache and the database change before any request, so the UI does not wait on the
         * network.
         */
        private void favouriteApiCall(final MeterialUtility utility, final ImageView ivFavourite) {
            if (utility != null) {

                if (!WebServices.isFavouritesMaterial(utility.getMaterial_id())) {
                    // apiUrl is an adapter field shared by all holders, so the success callback
                    // uses a copy taken when the request is made.
                    apiUrl = APIUtility.ADD_FAVORITES;
                    ivFavourite.setImageResource(R.drawable.ic_favorite);
                    webServices.addFavoriteMaterial(utility);
                    mDatabase.addFData(webServices.mLoginUtility.getUser_id(), utility.getMaterial_id(), utility.getMaterial_type(), "", "yes");

                } else {
                    apiUrl = APIUtility.REMOVE_FAVORITES;
                    ivFavourite.setImageResource(R.drawable.favorite_not);
                    // Offline, the cache entry is dropped at once; online, the drop waits until
                    // its favourite_id has been read into the request below.
                    if (!WebServices.isNetworkAvailable(mContext))
                        webServices.removeFavoriteMaterial(utility.getMaterial_id());
                    mDatabase.RemoveFav(webServices.mLoginUtility.getUser_id(), utility.getMaterial_id());
                }
                // The server is told only when a network is available; offline toggles stay in the
                // local database and cache alone.
                if (WebServices.isNetworkAvailable(mContext)) {
                    final ArrayList<NameValuePair> nameValues = new ArrayList<NameValuePair>();
                    nameValues.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                    nameValues.add(new BasicNameValuePair("device_type", "Android"));
                    nameValues.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                    nameValues.add(new BasicNameValuePair("user_id", webServices.mLoginUtility.getUser_id()));
                    nameValues.add(new BasicNameValuePair("push_token", "Android"));
                    nameValues.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                    nameValues.add(new BasicNameValuePair("item_id", utility.getMaterial_id()));
                    nameValues.add(new BasicNameValuePair("item_type", utility.getMaterial_type()));
                    // The favourite_id must be read before removeFavoriteMaterial deletes the
                    // cached entry, otherwise the lookup would run after the entry is gone.
                    if (apiUrl.equals(APIUtility.REMOVE_FAVORITES)) {
                        nameValues.add(new BasicNameValuePair("favourite_id", webServices.getFavouriteid(utility.getMaterial_id())));
                        webServices.removeFavoriteMaterial(utility.getMaterial_id());
                    }
                    // Rebinds the row now so the icon matches the cache before the server answers.
                    notifyItemChanged(getAdapterPosition());
                    final String requestUrl = apiUrl;
                    new GenericApiCall(mContext, apiUrl, nameValues, new BaseApiCall.OnApiCallCompleteListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // The response is treated as a string; toasts appear only when
                            // WebServices judges it valid, and invalid responses are ignored
                            // silently.
                            String result = (String) response;
                            if (webServices.isValid(result)) {
                                // On a valid add response, for an item still in the favourites,
                                // the stored favourite is replaced with the server's result, which
                                // carries the data needed for a later removal.
                                if (requestUrl.equals(APIUtility.ADD_FAVORITES)) {
                                    Toast.makeText(mContext, "Item has been added to your Favourites List.", Toast.LENGTH_LONG).show();
                                    if (WebServices.isFavouritesMaterial(utility.getMaterial_id()))
                                        webServices.addFavoriteMaterial(result);
                                } else {
                                    Toast.makeText(mContext, "Item has been removed from your Favourites List.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {
                            // Failures only show the error text; the optimistic local change made
                            // earlier is kept.
                            Toast.makeText(mContext, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                        }
                    }).execute();
                }
            }


        }
    }


    /**
     * Builds the quiz options dialog with result, leaderboard and certificate rows, and shows it
     * only if at least one row was made visible.
     */
    private void showMenu(ViewHolder holder, final MeterialUtility meterialUtility, View v) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.menu_layout);
        LinearLayout llLeaderboard, llShowResult, llCertificate;
        llLeaderboard = (LinearLayout) dialog.findViewById(R.id.ll_leaderboard);
        llShowResult = (LinearLayout) dialog.findViewById(R.id.ll_show_result);
        llCertificate = (LinearLayout) dialog.findViewById(R.id.ll_certificate);
        boolean show = false;

        // The result row needs both a published result and an accessed quiz.
        if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes") && meterialUtility.getIs_accessed()) {
            show = true;
            llShowResult.setVisibility(View.VISIBLE);
        } else
            llShowResult.setVisibility(View.GONE);


        // The leaderboard row is shown for "YES" in any case; there is no branch that hides it
        // here, so otherwise it keeps the layout's default visibility.
        if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("YES")) {
            show = true;
            llLeaderboard.setVisibility(View.VISIBLE);
        }

        if ("21".equalsIgnoreCase("19")) {
            if (TextUtils.isEmpty(meterialUtility.getShow_certificate())) {
                llCertificate.setVisibility(View.GONE);
            } else if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && !TextUtils.isEmpty(meterialUtility.getMax_result()) && !TextUtils.isEmpty(meterialUtility.getPassing_percentage_certificate()) && Integer.parseInt(meterialUtility.getMax_result()) >= Integer.parseInt(meterialUtility.getPassing_percentage_certificate())) {
                show = true;
                llCertificate.setVisibility(View.VISIBLE);
            } else {
                llCertificate.setVisibility(View.GONE);
            }
        } else {
            // A certificate needs the certificate flag set to "yes" and a passed quiz; when result
            // publishing is required, the result must also be published.
            if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.isPassed()) {
                if (!meterialUtility.getIsResultPublishRequired().equalsIgnoreCase("YES")) {
                    show = true;
                    llCertificate.setVisibility(View.VISIBLE);
                } else if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes")) {
                    show = true;
                    llCertificate.setVisibility(View.VISIBLE);
                } else
                    llCertificate.setVisibility(View.GONE);
            } else {
                llCertificate.setVisibility(View.GONE);
            }
        }


        // Each row closes the dialog before starting its request, so the dialog is not left open
        // behind the next screen.
        llCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                ApiCallUtils.showCertificate(mContext, MixPanelManager.getInstance(), mDatabase, meterialUtility);

            }
        });
        llLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                ApiCallUtils.leaderboardApiCall(mContext, webServices, mDatabase, meterialUtility);
            }
        });
        llShowResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                ApiCallUtils.resultPublishApiCall(mContext, webServices, mDatabase, meterialUtility);
            }
        });

        // Without any visible row the dialog is built but never shown.
        if (show) {
            dialog.show();
        }
    }

    /**
     * Anchors the dialog window at the bottom-left corner, raised by 60dp converted to pixels.
     */
    private void setDialogPosition(Dialog dialog, View v) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.y = dpToPx(60);

        window.setAttributes(wlp);
    }

    /**
     * Converts density-independent pixels with the screen's display metrics and truncates, so 60dp
     * at density 2.0 gives 120px and 1dp at 1.5 gives 1px.
     */
    private int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        return (int) px;
    }

}
