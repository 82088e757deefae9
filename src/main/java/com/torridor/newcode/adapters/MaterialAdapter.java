/*
 * Shows a list of learning materials as numbered, expandable rows with title, progress, rating,
 * points, favourite and download icons and a details panel of links. onCreateViewHolder takes the
 * context, database and WebServices from the first parent it is given. onBindViewHolder then fills
 * each row from its model, handing the type-specific progress text to setProgressData and the
 * detail links to setVisibilityOfMoreDetails. Taps land in the ViewHolder's onClick, which routes
 * by view id to favourite toggling, certificate, leaderboard or result calls, expand and collapse,
 * or opening the material. Expanded state lives on each model item, and favourite state in the
 * WebServices static lookups plus the local database.
 */
package com.torridor.newcode.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> {
    /**
     * The caller's list is stored by reference and positions index straight into it, so the caller
     * must notify the adapter after changing it.
     */
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Null until the first onCreateViewHolder call sets it. Binding uses it for colours, and the
     * ViewHolder uses it for clicks and API calls.
     */
    private Context mContext;
    private DataBase mDatabase;
    /**
     * One value shared by every row. favouriteApiCall sets it to the add or remove endpoint just
     * before building each request.
     */
    private String apiUrl;
    private WebServices webServices;
    /**
     * When true, the flowing-course strip is hidden on every row. The one-argument constructor
     * leaves it false.
     */
    private boolean allMaterialScreenCheck = false;

    /**
     * Leaves allMaterialScreenCheck false, so flowing courses get their strip and coloured badge.
     */
    public MaterialAdapter(ArrayList<MeterialUtility> meterialUtilityArrayList) {
        this.meterialUtilityArrayList = meterialUtilityArrayList;
    }

    /**
     * The check flag selects the all-materials screen layout, which drops the flowing-course strip
     * (see the allMaterialScreenCheck branch in onBindViewHolder).
     */
    public MaterialAdapter(ArrayList<MeterialUtility> meterialUtilityArrayList, boolean check) {
        this.meterialUtilityArrayList = meterialUtilityArrayList;
        allMaterialScreenCheck = check;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null check makes this a one-time setup. Every later row reuses the context, database
        // instance and WebServices taken from the first parent.
        if (mContext == null) {
            mContext = parent.getContext();
            this.mDatabase = DataBase.getInstance(mContext);
            this.webServices = new WebServices();
        }
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row's layout params resolve against it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_test_material, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position of -1 has no list entry, so binding stops before the lookup below.
        if (holder == null || position == -1) {
            return;
        }
        // The list may hold a null entry. In that case the block below is skipped and matNum stays
        // 0. setVisibilityOfMoreDetails is skipped as well.
        MeterialUtility meterialUtility = meterialUtilityArrayList.get(position);
        int matNum = 0;
        // mutate() gives this row's badge background its own drawable state. Without it, setting
        // the colour on one badge could recolour every badge sharing the same drawable resource.
        GradientDrawable drawable = (GradientDrawable) holder.tvMatnum.getBackground().mutate();
        if (meterialUtility != null) {
            if ("21".equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
                holder.llRating.setVisibility(View.GONE);
            } else {
                holder.llRating.setVisibility(View.VISIBLE);
            }

            // The badge number is one-based. For example, position 0 shows 1, and position 4 in a
            // list of 5 shows 5.
            matNum = meterialUtilityArrayList.size() > position ? position + 1 : 0;
            // The two divider views are picked by the row's place in the list. A single item hides
            // both, the last row hides vConDiv2, the first hides vConDiv1, and middle rows show
            // both. For a list of 3, row 1 hides vConDiv1, row 2 shows both and row 3 hides
            // vConDiv2.
            if (meterialUtilityArrayList.size() == 1) {
                holder.vConDiv2.setVisibility(View.INVISIBLE);
                holder.vConDiv1.setVisibility(View.INVISIBLE);
            } else if (matNum == meterialUtilityArrayList.size()) {
                holder.vConDiv2.setVisibility(View.INVISIBLE);
                holder.vConDiv1.setVisibility(View.VISIBLE);
            } else if (matNum == 1) {
                holder.vConDiv1.setVisibility(View.INVISIBLE);
                holder.vConDiv2.setVisibility(View.VISIBLE);
            } else {
                holder.vConDiv2.setVisibility(View.VISIBLE);
                holder.vConDiv1.setVisibility(View.VISIBLE);
            }
            holder.tvName.setText(meterialUtility.getTitle());
            // The panel and arrow are restored from the item's own open flag, so a recycled row
            // shows the state of the item it now holds.
            holder.llMoreData.setVisibility(meterialUtility.isOpen() ? View.VISIBLE : View.GONE);
            holder.ivArrow.setImageResource(meterialUtility.isOpen() ? R.drawable.top_arrow : R.drawable.bottom_arrow);

            // This is the same static lookup that favouriteApiCall uses to choose between adding
            // and removing.
            if (WebServices.isFavouritesMaterial(meterialUtility.getMaterial_id())) {
                holder.ivFavourite.setImageResource(R.drawable.ic_favorite);
            } else {
                holder.ivFavourite.setImageResource(R.drawable.ic_favorite_not);
            }

            // The label reads like "50 Points" when max coins are given. Otherwise tvPoints
            // becomes INVISIBLE, keeping its space, while the icon becomes GONE.
            if (meterialUtility.getCoinsAllocatedModel() != null && !TextUtils.isEmpty(meterialUtility.getCoinsAllocatedModel().getMaxCoins())) {
                holder.tvPoints.setText(meterialUtility.getCoinsAllocatedModel().getMaxCoins() + " Points");
                holder.tvPoints.setVisibility(View.VISIBLE);
                holder.ivPoints.setVisibility(View.VISIBLE);
            } else {
                holder.ivPoints.setVisibility(View.GONE);
                holder.tvPoints.setVisibility(View.INVISIBLE);
            }
            if (meterialUtility.isSeen())
                holder.ivIsComplete.setImageResource(R.drawable.seen);
            else
                holder.ivIsComplete.setImageResource(R.drawable.not_seen);

            // Type-specific progress is drawn only when a completion percentage is present.
            // Otherwise the bar is set to 0 and the text to "0%".
            if (!TextUtils.isEmpty(meterialUtility.getMax_complete_per())) {
                setProgressData(holder, meterialUtility);
            } else {
                holder.pBMaterial.setProgress(0);
                holder.tvProgress.setText("0%");
            }

            // Rows are recycled, so the flowing-course strip is set to VISIBLE for flowing courses
            // and GONE otherwise. The badge colour, green when complete and red otherwise, is
            // updated only for flowing courses.
            if (!allMaterialScreenCheck) {
                if (meterialUtility.getIs_flowing_course()) {
                    holder.llFlowingCourse.setVisibility(View.VISIBLE);
                    if (meterialUtility.getIsComplete()) {
                        drawable.setColor(ContextCompat.getColor(mContext, R.color.green_text));
                    } else
                        drawable.setColor(ContextCompat.getColor(mContext, R.color.red_text));
                } else {
                    holder.llFlowingCourse.setVisibility(View.GONE);
                }
            } else {
                holder.llFlowingCourse.setVisibility(View.GONE);
            }

            // Choosing and loading the row image is left to Utils.setMaterialImage.
            Utils.setMaterialImage(mContext, meterialUtility, holder.ivMaterial);

            // The server may send the literal text "null" for an unrated item, and that is treated
            // the same as empty. Ratings are cut to three characters, so "4.25" shows as "4.2" and
            // "5" stays "5". A missing rating hides the whole rating block, overriding the
            // visibility set above.
            if (!TextUtils.isEmpty(meterialUtility.getAverage_rating()) && !meterialUtility.getAverage_rating().equals("null")) {
                if (meterialUtility.getAverage_rating().length() >= 3) {
                    holder.tvRating.setText(meterialUtility.getAverage_rating().substring(0, 3));
                } else {
                    holder.tvRating.setText(meterialUtility.getAverage_rating());
                }
            } else {
                holder.llRating.setVisibility(View.GONE);
            }

            // An empty completed date hides the line. Otherwise it reads "Accessed On : " followed
            // by the date reformatted by Utils.
            String date = WebServices.getCompletedDate(meterialUtility);
            if (!TextUtils.isEmpty(date)) {
                holder.tvCompletedTime.setVisibility(View.VISIBLE);
                holder.tvCompletedTime.setText("Accessed On : " + Utils.getQuizStartDateNewFormat(date));
            } else {
                holder.tvCompletedTime.setVisibility(View.GONE);
            }
            holder.ratingBar.setRating(Float.parseFloat("4.3"));
            holder.ratingBar.setStepSize(Float.parseFloat("0.1"));
            // The download icon appears only for offline-capable items. Its image comes from
            // Utils.checkDownloadStatus, which checks this item against the database.
            if (meterialUtility.getIs_offline_available().equalsIgnoreCase("yes")) {
                holder.ivDownload.setVisibility(View.VISIBLE);
                if (Utils.checkDownloadStatus(mContext, meterialUtility, mDatabase)) {
                    holder.ivDownload.setImageResource(R.drawable.ic_download_done);
                } else {
                    holder.ivDownload.setImageResource(R.drawable.ic_download_not);
                }
            } else {
                holder.ivDownload.setVisibility(View.GONE);
            }
        }

        // Set outside the null check, so a null entry still gets a number, which is 0.
        holder.tvMatnum.setText(matNum + "");
        if (meterialUtility != null)
            setVisibilityOfMoreDetails(meterialUtility, holder);
    }

    /**
     * Hides the rating bar, then picks the progress display by material type upper-cased with
     * Locale.ROOT, so the match does not depend on the device language. Only LINK and the default
     * branch set the progress bar's visibility back to VISIBLE.
     */
    private void setProgressData(ViewHolder holder, MeterialUtility meterialUtility) {
        holder.ratingBar.setVisibility(View.GONE);
        switch (meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT)) {
            case "LINK":
                // A link has no measurable progress: it is either accessed, shown in green with
                // the bar hidden, or at 0%. The not-accessed branch restores the bar's visibility
                // and the text colour on recycled rows.
                if (meterialUtility.getIs_accessed()) {
                    holder.tvProgress.setText("ACCESSED");
                    holder.pBMaterial.setVisibility(View.INVISIBLE);
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                } else {
                    holder.pBMaterial.setVisibility(View.VISIBLE);
                    holder.pBMaterial.setProgress(0);
                    holder.tvProgress.setText("0%");
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }
                break;
            // The bar is always hidden for FLASH. Once accessed, a status of "passed" matches
            // PASSED and shows getScormStatusLabel in green, FAILED shows it in red, and COMPLETED
            // shows it in green. Any other status, such as "incomplete", or an empty status shows
            // orange "IN PROGRESS". Not accessed shows red "NOT STARTED".
            case "FLASH":
                holder.pBMaterial.setVisibility(View.INVISIBLE);
                if (meterialUtility.getIs_accessed()) {
                    if (!TextUtils.isEmpty(meterialUtility.getScrom_status())) {
                        switch (meterialUtility.getScrom_status().toUpperCase(Locale.ROOT)) {
                            case "PASSED":
                                holder.tvProgress.setText(meterialUtility.getScormStatusLabel());
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                                break;
                            case "FAILED":
                                holder.tvProgress.setText(meterialUtility.getScormStatusLabel());
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                                break;
                            case "COMPLETED":
                                holder.tvProgress.setText(meterialUtility.getScormStatusLabel());
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                                break;
                            default:
                                holder.tvProgress.setText("IN PROGRESS");
                                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                                break;
                        }
                    } else {
                        holder.tvProgress.setText("IN PROGRESS");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                    }
                } else {
                    holder.tvProgress.setText("NOT STARTED");
                    holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                }
                break;
            // A COMPLETED status gives green "COMPLETED" if the pass flag is set and red "FAILED"
            // if not. Any other status gives orange "IN PROGRESS" once accessed and red "NOT
            // STARTED" before that.
            case "TINCAN-SCROM":
                holder.pBMaterial.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(meterialUtility.getScrom_status()) && meterialUtility.getScrom_status().equalsIgnoreCase("COMPLETED")) {
                    if (meterialUtility.isPassed()) {
                        holder.tvProgress.setText("COMPLETED");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
                    } else {
                        holder.tvProgress.setText("FAILED");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                    }
                } else {
                    if (meterialUtility.getIs_accessed()) {
                        holder.tvProgress.setText("IN PROGRESS");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
                    } else {
                        holder.tvProgress.setText("NOT STARTED");
                        holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
                    }
                }
                break;
            // Builds an HTML string that Html.fromHtml renders, so the verdict can be coloured
            // inside the text. For example, a quiz that was played and passed, with passing
            // percentage "60", show_score "yes" and 2 attempts left, shows "Attempts Left : 2" and
            // then "Passed" in green.
            case "QUIZ":
                // Stays empty when a quiz was never played and the remaining attempts are "1000",
                // so the progress text is then blank.
                String quizRes = "";
                // Counts as played only when lastplayed is neither empty nor the zero timestamp
                // string.
                if (!TextUtils.isEmpty(meterialUtility.getLastplayed()) && !meterialUtility.getLastplayed().equalsIgnoreCase("0000-00-00 00:00:00")) {
                    if (meterialUtility.isPassed()) {
                        String msg = "Passed";
                        // A passing percentage of "0" or show_score "no" replaces the verdict with
                        // "ACCESSED", which keeps the pass or fail colour.
                        if (meterialUtility.getPassing_percentage().equals("0") || meterialUtility.getShow_score().equals("no")) {
                            msg = "ACCESSED";
                        }
                        // With remaining attempts of exactly "1000", the "Attempts Left" prefix is
                        // left out and only the coloured verdict shows.
                        if (meterialUtility.getRemainingAttempt().equals("1000")) {
                            quizRes = "<font color='green' size='25'>" + msg + "</font>";
                        } else {
                            quizRes = "Attempts Left : " + meterialUtility.getRemainingAttempt() + "  " + "<font color='green' size='25'>" + msg + "</font>";
                        }

                    } else {
                        String msg = "Not Passed";
                        if (meterialUtility.getPassing_percentage().equals("0") || meterialUtility.getShow_score().equals("no")) {
                            msg = "ACCESSED";
                        }
                        if (meterialUtility.getRemainingAttempt().equals("1000")) {
                            quizRes = "<font color='red' size='25'>" + msg + "</font>";
                        } else {
                            quizRes = "Attempts Left : " + meterialUtility.getRemainingAttempt() + "  " + "<font color='red' size='25'>" + msg + "</font>";
                        }
                    }

                } else {
                    // Never played: shows "No.Of Attempts:" with the remaining count, for example
                    // "No.Of Attempts:3", unless the count is "1000".
                    if (!meterialUtility.getRemainingAttempt().equals("1000")) {
                        quizRes = "No.Of Attempts:" + meterialUtility.getRemainingAttempt();
                    }
                }
                holder.tvProgress.setText(Html.fromHtml(quizRes));
                holder.pBMaterial.setVisibility(View.INVISIBLE);
                break;
            // Any other type shows a real percentage. For example, "75" sets the bar to 75 and the
            // text to "75%". The value must be a whole-number string, since Integer.parseInt
            // throws NumberFormatException otherwise.
            default:
                holder.pBMaterial.setVisibility(View.VISIBLE);
                holder.pBMaterial.setProgress(Integer.parseInt(meterialUtility.getMax_complete_per()));
                holder.tvProgress.setText(meterialUtility.getMax_complete_per() + "%");
                // The colour is reset to black because a recycled row may still carry a green, red
                // or orange colour from another type.
                holder.tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                break;

        }
    }

    /**
     * Sets the certificate, result, leaderboard and size links in the details panel by material
     * type. Every branch sets the visibility of all four, so a recycled row never keeps another
     * item's links.
     */
    private void setVisibilityOfMoreDetails(MeterialUtility meterialUtility, ViewHolder holder) {
        switch (meterialUtility.getMaterial_type().toUpperCase(Locale.ROOT)) {
            case "QUIZ":
                if("21".equalsIgnoreCase("19")) {
                    if (!TextUtils.isEmpty(meterialUtility.getShow_certificate()) && meterialUtility.getShow_certificate().equalsIgnoreCase("yes")
                            && !TextUtils.isEmpty(meterialUtility.getMax_result()) && !TextUtils.isEmpty(meterialUtility
                                .getPassing_percentage_certificate()) && Integer.parseInt(meterialUtility
                                .getMax_result()) >=Integer.parseInt(meterialUtility
                                .getPassing_percentage_certificate())) {
                        holder.tvCertificate.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvCertificate.setVisibility(View.GONE);
                    }
                }
                else{
                    // A QUIZ certificate needs show_certificate "yes" and a pass. When publishing
                    // is required, the result must also be published.
                    if(meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.isPassed()){
                        if(meterialUtility.getIsResultPublishRequired().equalsIgnoreCase("YES")){
                            if(meterialUtility.getIs_result_published().equalsIgnoreCase("yes"))
                                holder.tvCertificate.setVisibility(View.VISIBLE);
                            else
                                holder.tvCertificate.setVisibility(View.GONE);
                        }else{
                            holder.tvCertificate.setVisibility(View.VISIBLE);
                        }
                    }else
                    {
                        holder.tvCertificate.setVisibility(View.GONE);
                    }
                }
                // The result link shows only when results are published and the quiz has been
                // accessed.
                if (meterialUtility.getIs_result_published().equalsIgnoreCase("yes") && meterialUtility.getIs_accessed())
                    holder.tvShowResult.setVisibility(View.VISIBLE);
                else
                    holder.tvShowResult.setVisibility(View.GONE);
                holder.tvResult.setText(meterialUtility.getResult());
                // showResultLabel is the layout's own text, read once in findViews before any bind
                // changes it.
                holder.tvShowResult.setText(holder.showResultLabel);
                if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    holder.tvViewLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewLeaderboard.setVisibility(View.GONE);
                }

                holder.tvSize.setVisibility(View.GONE);
                break;
            // For MULTIMEDIAQUIZ the result link is relabelled "History" and is always shown. A
            // QUIZ row sets the label back to its original text.
            case "MULTIMEDIAQUIZ":
                holder.tvShowResult.setVisibility(View.VISIBLE);
                holder.tvShowResult.setText("History");
                holder.tvSize.setVisibility(View.GONE);
                if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    holder.tvViewLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewLeaderboard.setVisibility(View.GONE);
                }

                // The certificate rule here needs show_certificate "yes" and max_result equal to
                // the exact string "100", so "100.0" would not show it.
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                break;
            // These text and link types have no file size, result or leaderboard. Only the
            // certificate can show, under the same "100" rule.
            case "LINK":
            case "FULL TEXT":
            case "CONTENT":
            case "FLASHCARD":
            case "CONTENTINSHORT":
                holder.tvSize.setVisibility(View.GONE);
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                holder.tvShowResult.setVisibility(View.GONE);
                holder.tvViewLeaderboard.setVisibility(View.GONE);
                break;
            // Media types may also show a file size. For example, "12" shows "Size : 12MB", with
            // no space before MB, unlike the TINCAN-SCROM text.
            case "VIDEO":
            case "AUDIO":
            case "FLASH":
            case "PDF":
                holder.tvShowResult.setVisibility(View.GONE);
                holder.tvViewLeaderboard.setVisibility(View.GONE);
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                // An empty or "0" file size hides tvSize.
                if (TextUtils.isEmpty(meterialUtility.getFile_size()) || meterialUtility.getFile_size().equals("0")) {
                    holder.tvSize.setVisibility(View.GONE);
                } else {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSize.setText("Size : " + meterialUtility.getFile_size() + "MB");
                }
                break;
            // A leaderboard link is possible here as well. The size text has a space before MB, so
            // "12" gives "Size : 12 MB".
            case "TINCAN-SCROM":
                holder.tvShowResult.setVisibility(View.GONE);
                if (meterialUtility.getShow_leaderboard().equalsIgnoreCase("yes")) {
                    holder.tvViewLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewLeaderboard.setVisibility(View.GONE);
                }
                // For TINCAN-SCROM a certificate needs both a COMPLETED status and the pass flag,
                // matching the COMPLETED label in setProgressData.
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && !TextUtils.isEmpty(meterialUtility.getScrom_status())
                        && meterialUtility.getScrom_status().equalsIgnoreCase("COMPLETED") && meterialUtility.isPassed()) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(meterialUtility.getFile_size()) || meterialUtility.getFile_size().equals("0")) {
                    holder.tvSize.setVisibility(View.GONE);
                } else {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSize.setText("Size : " + meterialUtility.getFile_size() + " MB");
                }
                break;
            // Types not listed above are handled like the text types: no size, result or
            // leaderboard, and the certificate only under the "100" rule.
            default:
                holder.tvSize.setVisibility(View.GONE);
                if (meterialUtility.getShow_certificate().equalsIgnoreCase("yes") && meterialUtility.getMax_result().equals("100")) {
                    holder.tvCertificate.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCertificate.setVisibility(View.GONE);
                }
                holder.tvShowResult.setVisibility(View.GONE);
                holder.tvViewLeaderboard.setVisibility(View.GONE);
                break;
        }


    }


    @Override
    public int getItemCount() {
        // Null entries are counted too. They bind with the number 0 and no model data.
        return meterialUtilityArrayList.size();
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's list, context, database,
     * webServices and apiUrl directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvSize, tvMatnum, tvRating, tvCompletedTime, tvPoints, tvProgress, tvViewLeaderboard, tvShowResult, tvCertificate, tvResult, tvNoOfLikes;
        private LinearLayout extraViewParent, llFlowingCourse, llRating, llMoreData;
        private View vConDiv2, vConDiv1;
        private ImageView ivIsComplete, ivMaterial, ivDownload, ivFavourite, ivArrow, ivPoints;
        private ProgressBar pBMaterial;
        private RatingBar ratingBar;
        /**
         * Holds the result link's text as inflated, so QUIZ rows can restore it after
         * MULTIMEDIAQUIZ rows relabel it.
         */
        private CharSequence showResultLabel;

        public ViewHolder(View v) {
            super(v);
            findViews(v);
        }

        private void findViews(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvSize = (TextView) v.findViewById(R.id.tv_size);
            extraViewParent = (LinearLayout) v.findViewById(R.id.extraViewParent);
            vConDiv2 = v.findViewById(R.id.con_div_2);
            vConDiv1 = v.findViewById(R.id.con_div_1);
            tvMatnum = (TextView) v.findViewById(R.id.matnum_tv);
            tvRating = (TextView) v.findViewById(R.id.tv_rating);
            tvCompletedTime = (TextView) v.findViewById(R.id.tv_completed_time);
            tvViewLeaderboard = (TextView) v.findViewById(R.id.tv_view_leaderboard);
            tvShowResult = (TextView) v.findViewById(R.id.tv_show_result);
            // Read right after the lookup, so it is the layout's text and not one written by a
            // bind.
            showResultLabel = tvShowResult.getText();
            tvCertificate = (TextView) v.findViewById(R.id.tv_certificate);
            tvResult = (TextView) v.findViewById(R.id.tv_result);
            tvNoOfLikes = (TextView) v.findViewById(R.id.tv_no_of_likes);
            tvPoints = (TextView) v.findViewById(R.id.tv_points);
            ivIsComplete = (ImageView) v.findViewById(R.id.iv_iscomplete);
            ivMaterial = (ImageView) v.findViewById(R.id.iv_material);
            ivArrow = (ImageView) v.findViewById(R.id.iv_down);
            ivDownload = (ImageView) v.findViewById(R.id.iv_download);
            ivPoints = (ImageView) v.findViewById(R.id.iv_points);
            ivFavourite = (ImageView) v.findViewById(R.id.iv_favorite);
            ratingBar = (RatingBar) v.findViewById(R.id.rating_bar);
            tvProgress = (TextView) v.findViewById(R.id.tv_progress);
            pBMaterial = (ProgressBar) v.findViewById(R.id.pb_material);
            llMoreData = (LinearLayout) v.findViewById(R.id.ll_more_data);
            llRating = (LinearLayout) v.findViewById(R.id.ll_rating);
            llFlowingCourse = (LinearLayout) v.findViewById(R.id.flow_ll);


            // The holder is the one listener for these five views and the row itself. onClick
            // tells them apart by id, and any tap on the row outside them reaches the default
            // branch.
            ivFavourite.setOnClickListener(this);
            ivArrow.setOnClickListener(this);
            tvShowResult.setOnClickListener(this);
            tvViewLeaderboard.setOnClickListener(this);
            tvCertificate.setOnClickListener(this);
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while a layout change is pending.
            // Such a tap is ignored, since looking up -1 in the list would throw an exception.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The item is looked up from the position at tap time rather than kept from bind time,
            // so it stays correct after items are inserted or removed.
            MeterialUtility meterialUtility = meterialUtilityArrayList.get(getAdapterPosition());
            switch (view.getId()) {
                case R.id.iv_favorite:
                    // This row's favourite icon is passed in, so the toggle can change the icon at
                    // once, before any server reply.
                    favouriteApiCall(meterialUtility, ivFavourite);
                    break;
                case R.id.tv_certificate:
                    // Showing the certificate is left to ApiCallUtils, which gets the database and
                    // the item.
                    ApiCallUtils.showCertificate(mContext, MixPanelManager.getInstance(), mDatabase, meterialUtility);
                    break;
                case R.id.tv_view_leaderboard:
                    // The leaderboard request is sent for QUIZ, TINCAN-SCROM and MULTIMEDIAQUIZ,
                    // the types that show the leaderboard link.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ") || meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")
                            || meterialUtility.getMaterial_type().equalsIgnoreCase("MULTIMEDIAQUIZ"))
                        ApiCallUtils.leaderboardApiCall(mContext, webServices, mDatabase, meterialUtility);
                    break;
                case R.id.tv_show_result:
                    // The result link is visible only for QUIZ and MULTIMEDIAQUIZ rows. QUIZ asks
                    // for the published result, and the other case, the "History" link, asks for
                    // the quiz evaluation.
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("QUIZ"))
                        ApiCallUtils.resultPublishApiCall(mContext, webServices, mDatabase, meterialUtility);
                    else
                        ApiCallUtils.quizEvaluateApiCall(mContext, webServices, meterialUtility);
                    break;
                case R.id.iv_down:
                    // The expanded state is kept on the model rather than the holder, so it
                    // belongs to the item. onBindViewHolder reapplies it.
                    if (meterialUtility.isOpen()) {
                        meterialUtility.setOpen(false);
                        llMoreData.setVisibility(View.GONE);
                        ivArrow.setImageResource(R.drawable.bottom_arrow);
                    } else {
                        meterialUtility.setOpen(true);
                        llMoreData.setVisibility(View.VISIBLE);
                        ivArrow.setImageResource(R.drawable.top_arrow);
                    }
                    break;
                default:
                    // Any other tap opens the item through a new MaterialOpenController built with
                    // the current context and database.
                    new MaterialOpenController(mContext, MixPanelManager.getInstance(), DataBase.getInstance(mContext)).openMaterial(meterialUtilityArrayList.get(getAdapterPosition()), true, false, true);
                    break;

            }
        }


        /**
         * Toggles the favourite state: the icon and local store change first, then the server is
         * told when a network is available. apiUrl is an adapter field shared by all rows, so the
         * callback reads a copy taken when its request is made.
         */
        private void favouriteApiCall(MeterialUtility item, ImageView ivFavourite) {
            // Request parameters are only filled when a network is available. Offline, the list
            // stays unused.
            ArrayList<NameValuePair> postParameters = new ArrayList<>();
            if (item != null) {
                // The current favourite state decides the direction. An item not yet in favourites
                // is added, and otherwise it is removed.
                if (!WebServices.isFavouritesMaterial(item.getMaterial_id())) {
                    apiUrl = APIUtility.ADD_FAVORITES;
                    ivFavourite.setImageResource(R.drawable.ic_favorite);
                    webServices.addFavoriteMaterial(item);
                    // The add is recorded in memory through webServices and in the database before
                    // any request, so it holds even without a network.
                    mDatabase.addFData(WebServices.mLoginUtility.getUser_id(), item.getMaterial_id(), item.getMaterial_type(), "", "yes");

                } else {
                    apiUrl = APIUtility.REMOVE_FAVORITES;
                    ivFavourite.setImageResource(R.drawable.ic_favorite_not);
                    // When offline, the favourite is removed from memory right away. When online,
                    // the removal waits until after its favourite_id has been read below, because
                    // that lookup needs the entry to still be present.
                    if (!WebServices.isNetworkAvailable(mContext)) {
                        webServices.removeFavoriteMaterial(item.getMaterial_id());
                    }
                    // The database entry is removed whether or not a network is available.
                    mDatabase.RemoveFav(WebServices.mLoginUtility.getUser_id(), item.getMaterial_id());
                }
                // Offline, only the local changes above take place. This method sends nothing
                // later to bring the server in line.
                if (WebServices.isNetworkAvailable(mContext)) {
                    postParameters.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                    postParameters.add(new BasicNameValuePair("device_type", "Android"));
                    postParameters.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                    postParameters.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                    postParameters.add(new BasicNameValuePair("push_token", "Android"));
                    postParameters.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                    postParameters.add(new BasicNameValuePair("item_id", item.getMaterial_id()));
                    postParameters.add(new BasicNameValuePair("item_type", item.getMaterial_type()));
                    if (apiUrl.equals(APIUtility.REMOVE_FAVORITES)) {
                        postParameters.add(new BasicNameValuePair("favourite_id", WebServices.getFavouriteid(item.getMaterial_id())));
                        webServices.removeFavoriteMaterial(item.getMaterial_id());
                    }
                    // Rebinding this row redraws the favourite icon from the updated lookup. By
                    // this point the removal has already happened.
                    notifyItemChanged(getAdapterPosition());
                    final String requestUrl = apiUrl;
                    GenericApiCall mAddFavoriteApiCall = new GenericApiCall(mContext, apiUrl, postParameters, new BaseApiCall.OnApiCallCompleteListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // Only a reply that passes the validity check shows a toast. For an
                            // add still in the favourites, the server reply is also passed to
                            // addFavoriteMaterial. An invalid reply leaves the local state as it
                            // was changed above.
                            if (webServices.isValid((String) object)) {

                                if (requestUrl.equals(APIUtility.ADD_FAVORITES)) {
                                    Toast.makeText(mContext, "Item has been added to your Favourites List.", Toast.LENGTH_LONG).show();
                                    if (WebServices.isFavouritesMaterial(item.getMaterial_id()))
                                        webServices.addFavoriteMaterial((String) object);
                                } else {
                                    Toast.makeText(mContext, "Item has been removed from your Favourites List.", Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {
                            // A failed request only shows the error text. The local favourite
                            // change made above is not undone.
                            Toast.makeText(mContext, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
                        }
                    });
                    // Sends the request. Its reply arrives later through the listener above.
                    mAddFavoriteApiCall.execute();
                }
            }


        }
    }
}
