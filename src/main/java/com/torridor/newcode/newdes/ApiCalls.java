/*
 * Toggles an item's favourite state locally and, when a network is available, sends the matching
 * add or remove request to the server, then reports the result with a toast. favouriteApiCall
 * picks the direction from the current favourites set. It updates that set and the local database,
 * then builds the request's form parameters. The fields apiUrl and materialId are shared between
 * the toggle and the callbacks, so each request's listener sets them back to its own values before
 * handing the response to onSuccess, while onError is forwarded unchanged.
 */
package com.torridor.newcode.newdes;

import android.content.Context;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiCalls implements BaseApiCall.OnApiCallCompleteListener {

  private DataBase mDatabase;
  private WebServices webServices;
  private Context mContext;
  /**
   * Set on every toggle, and set back to each request's own URL just before onSuccess handles
   * that request's response, as materialId is set to that request's item.
   */
  private String apiUrl;
  private String materialId;

  public ApiCalls(DataBase mDatabase, WebServices webServices, Context mContext) {
    this.mDatabase = mDatabase;
    this.webServices = webServices;
    this.mContext = mContext;
  }


  /**
   * The direction depends on whether the item is already a favourite. For example, an item that is
   * not yet a favourite is added to WebServices' set and stored with "yes" in the database, and an
   * add request follows only if the device is online.
   */
  public void favouriteApiCall(MeterialUtility item) {

    if (!WebServices.isFavouritesMaterial(item.getMaterial_id())) {
      apiUrl = APIUtility.ADD_FAVORITES;
      WebServices.addFavoriteMaterial(item);
      mDatabase.addFData(WebServices.mLoginUtility.getUser_id(), item.getMaterial_id(), item.getMaterial_type(), "", "yes");

    } else {
      apiUrl = APIUtility.REMOVE_FAVORITES;
      // Offline, the item leaves the favourites set right away. Online, it is taken out further
      // down, after its favourite_id has been read for the request.
      if (!WebServices.isNetworkAvailable(mContext)) {
        WebServices.removeFavoriteMaterial(item.getMaterial_id());
      }
      mDatabase.RemoveFav(WebServices.mLoginUtility.getUser_id(), item.getMaterial_id());
    }

    // Without a network only the local changes above stand, and this method sends nothing.
    if (WebServices.isNetworkAvailable(mContext)) {
      ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
      nameValuePair.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
      nameValuePair.add(new BasicNameValuePair("device_type", "Android"));
      nameValuePair.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
      nameValuePair.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
      nameValuePair.add(new BasicNameValuePair("push_token", "Android"));
      nameValuePair.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
      nameValuePair.add(new BasicNameValuePair("item_id", item.getMaterial_id()));
      nameValuePair.add(new BasicNameValuePair("item_type", item.getMaterial_type()));
      // getFavouriteid is called before removeFavoriteMaterial drops the item, so the id is read
      // while the item is still among the favourites.
      if (apiUrl.equals(APIUtility.REMOVE_FAVORITES)) {
        nameValuePair.add(new BasicNameValuePair("favourite_id", WebServices.getFavouriteid(item.getMaterial_id())));
        WebServices.removeFavoriteMaterial(item.getMaterial_id());
      }

      // The URL is copied into a final local so the callback keeps this request's URL even if a
      // later toggle reassigns apiUrl.
      final String requestUrl = apiUrl;
      new GenericApiCall(mContext, apiUrl, nameValuePair, new BaseApiCall.OnApiCallCompleteListener() {
        @Override
        public void onSuccess(Object object) {
          apiUrl = requestUrl;
          materialId = item.getMaterial_id();
          ApiCalls.this.onSuccess(object);
        }

        @Override
        public void onError(ErrorModel errorModel) {
          ApiCalls.this.onError(errorModel);
        }
      }).execute();

    }

  }


  @Override
  public void onSuccess(Object object) {
    // A response that webServices.isValid rejects produces no toast and changes nothing.
    if (webServices.isValid((String) object)) {
      if (apiUrl.equals(APIUtility.ADD_FAVORITES)) {
        Toast.makeText(mContext, "Added.", Toast.LENGTH_LONG).show();
        // The add response is stored too, for an item still in the favourites, so the local entry
        // carries what the server returned, such as the id a later remove needs.
        if (WebServices.isFavouritesMaterial(materialId))
          WebServices.addFavoriteMaterial((String) object);
      } else {
        Toast.makeText(mContext, "Removed", Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public void onError(ErrorModel errorModel) {

    // Only a toast is shown. The local favourite and database changes made before the request are
    // left in place.
    Toast.makeText(mContext, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();

  }

}
