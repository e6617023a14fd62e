/*
 * Launch screen that stores the device's ANDROID_ID, listens locally for "registrationComplete",
 * starts RegistrationIntentService when Play services are usable, and then routes to walkthrough,
 * login or home. When the network is available, master data is fetched on a background task and
 * openNextScreen runs from its onPostExecute; offline, openNextScreen runs at once. The receiver
 * is registered in onCreate and onResume and unregistered in onPause, with receiverRegistered
 * keeping a second registration from happening. Routing flags and fetched master data live in the
 * private "userdetail_preferences" store.
 */
package com.prinonex.healthmemo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.components.RegistrationIntentService;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;

import org.json.JSONObject;

public class SplashActivity extends Activity 
{	
	private BroadcastReceiver registrationReceiver;
	/**
	 * True between registerTokenReceiver and onPause; it makes the onResume that follows onCreate
	 * skip a second registration.
	 */
	private boolean receiverRegistered;
	
	/**
	 * Holds the "IsFirst", "IsLogin" and "IsGuest" routing flags and the saved master data.
	 */
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		/* Preferences */
		prefs		= getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);
		
		/* Unique device id */
		HealthMemoConstants.deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		/* Push Notifications */
		registrationReceiver = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) 
    		{
    			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    			boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
    		}
    	};
		// Registered before the service starts, so a completion broadcast sent by the service has
		// a receiver.
		registerTokenReceiver();
		if (checkPlayServices()) 
		{
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
		
		/* Get master data */
		if(CommonFunctions.isNetworkAvailable(getApplicationContext()))
		{
			// Offline launches skip the task and go on to the next screen with the stored data.
			new getMasterAsyncTask().execute();
		}
		else
		{
			openNextScreen();
		}
	}
	
	private void registerTokenReceiver() 
    {
        if (!receiverRegistered) 
        {
            LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,new IntentFilter("registrationComplete"));
            receiverRegistered = true;
        }
    }
	
	/* Check Google Play Services */
	private boolean checkPlayServices() 
    {
        // Returns true only for SUCCESS. A resolvable error shows the platform dialog with request
        // code 9000, an unresolvable one finishes the activity, and both return false, so the
        // registration service is not started.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) 
        {
            if (apiAvailability.isUserResolvableError(resultCode)) 
            {
                apiAvailability.getErrorDialog(this, resultCode,9000).show();
            } 
            else 
            {
                Log.i("Error", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
	
	/* Get master data */
	private void fetchMasterData()
	{
		if(!CommonFunctions.isNetworkAvailable(getApplicationContext()))
		{
			/* Not connected to internet */
			CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", SplashActivity.this);
		}
		try
		{
			// Blocking GET on "Users/GetMaster"; it is called from doInBackground, off the main
			// thread.
			RestClient client = CommonFunctions.createApiClient("Users/GetMaster");
			client.execute(RestClient.RequestMethod.GET);
			
			// A parse or network failure lands in the catch below, leaving the stored master data
			// unchanged.
			JSONObject jsonAll = new JSONObject(client.getResponse());
		
			// Status is compared ignoring case, so "success" also counts; only then is "Result"
			// saved.
			if(jsonAll.has("Status") && (jsonAll.getString("Status").equalsIgnoreCase("Success")))
			{
				JSONObject jsonResponse = jsonAll.getJSONObject("Result");
				
				SharedPreferences.Editor pref =		prefs.edit();
			
				// Saved under the key "mater_data" as spelled here; readers must use the same key.
				pref.putString("mater_data", jsonResponse.toString());
				pref.commit();
				
				// Set only after a successful save, never cleared here.
				HealthMemoConstants.updateAvailable = true;
			}
		}
		catch (Exception exception)
	    {
			exception.printStackTrace();
		}
	}
	
	/* Check next screen to open */
	private void openNextScreen()
	{
		// "IsFirst" is false until WalkthroughActivity sets it. Order: no walkthrough yet goes to
		// the walkthrough; a logged-in guest goes to login; a logged-in non-guest goes home;
		// anyone not logged in goes to login.
		if(!prefs.getBoolean("IsFirst", false))
		{
			/* Walkthrough screen */
			Intent i = new Intent(getApplicationContext(), WalkthroughActivity.class);
			// NEW_TASK with CLEAR_TASK drops this screen from the stack, so Back from the next
			// screen does not return here.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		}
		else
		{
			if (prefs.getBoolean("IsLogin", false))
			{	
				if(prefs.getBoolean("IsGuest", false))
				{
					Intent i = new Intent(getApplicationContext(), LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}
				else
				{
					Intent i = new Intent(getApplicationContext(), HomeActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}
			}
			else
			{
				/* Login screen */				
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
		}
	}
	
	/* Get master data */
	private class getMasterAsyncTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			return loadMasterData(params);
		}
		
		protected String loadMasterData(Void... params) 
		{
			/* Loading data */
			try
			{
				fetchMasterData();
			
				// Adds a short 100 ms pause after the fetch before the next screen opens.
				SystemClock.sleep(100);
			
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Always null; onMasterLoaded ignores the value and only opens the next screen.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			// Runs on the main thread, so the screen change happens there even though the fetch
			// ran in the background.
			onMasterLoaded(result);
		}
		
		protected void onMasterLoaded(String items)
		{
			openNextScreen();
		}
	}
	@Override
	protected void onPause() 
	{
        // Clearing the flag lets onResume register again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        receiverRegistered = false;
        super.onPause();
    }
	
	@Override
    protected void onResume() 
	{
        super.onResume();
        registerTokenReceiver();
    }
}
