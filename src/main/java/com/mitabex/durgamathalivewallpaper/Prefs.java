/*
 * Shows the preference screen from R.xml.settings inside the banner layout and copies two list
 * choices into a private SharedPreferences file. Each list starts on its first entry when no value
 * is stored. Each list also gets a change listener that matches the string values "0" to "6"
 * (Background) or "0" to "4" (changeobject), selects that index and commits the matching int. Both
 * listeners share the one Editor created in onCreate.
 */
package com.mitabex.durgamathalivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

public class Prefs extends PreferenceActivity{
	ListPreference backgroundPref,changeObjectPref;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.banner);

		addPreferencesFromResource(R.xml.settings);

		Log.e("","alexxxxxxxx");

		// One editor serves both listeners; commit writes synchronously, so the int is stored
		// before the listener returns.
		preferences=getSharedPreferences("com.mitabex.durgamathalivewallpaper",Context.MODE_PRIVATE);
		editor=preferences.edit();
		backgroundPref=(ListPreference)findPreference("PREF_LIST5");

		// With no stored value, the first entry is selected so the list opens on a choice.
		if(backgroundPref.getValue()==null) 
			backgroundPref.setValueIndex(0);

		backgroundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Values are compared as strings. A value outside "0" to "6" matches no branch, so
				// nothing is written under Background, but the listener still returns true and the
				// list accepts the value.
				if(newValue.equals("0")){
					backgroundPref.setValueIndex(0);
					editor.putInt("Background", 0);
					editor.commit();
				}
				if(newValue.equals("1")){
					backgroundPref.setValueIndex(1);
					editor.putInt("Background", 1);
					editor.commit();
				}
				if(newValue.equals("2")){
					backgroundPref.setValueIndex(2);
					editor.putInt("Background", 2);
					editor.commit();
				}
				if(newValue.equals("3")){
					backgroundPref.setValueIndex(3);
					editor.putInt("Background", 3);
					editor.commit();
				}
				if(newValue.equals("4")){
					backgroundPref.setValueIndex(4);
					editor.putInt("Background", 4);
					editor.commit();
				}
				if (newValue.equals("5")) {
					backgroundPref.setValueIndex(5);
					editor.putInt("Background", 5);
					editor.commit();
				}
				if(newValue.equals("6")){
					backgroundPref.setValueIndex(6);
					editor.putInt("Background", 6);
					editor.commit();
				}

				return true;
			}
		});
		changeObjectPref=(ListPreference)findPreference("PREF_LIST2");

		if(changeObjectPref.getValue()==null) 
			changeObjectPref.setValueIndex(0);

		changeObjectPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Same mapping for the second list, limited to "0" through "4" and stored under
				// the changeobject key.
				if(newValue.equals("0")){
					changeObjectPref.setValueIndex(0);
					editor.putInt("changeobject", 0);
					editor.commit();
				}
				if(newValue.equals("1")){
					changeObjectPref.setValueIndex(1);
					editor.putInt("changeobject", 1);
					editor.commit();
				}
				if(newValue.equals("2")){
					changeObjectPref.setValueIndex(2);
					editor.putInt("changeobject", 2);
					editor.commit();
				}
				if(newValue.equals("3")){
					changeObjectPref.setValueIndex(3);
					editor.putInt("changeobject", 3);
					editor.commit();
				}
				if(newValue.equals("4")){
					changeObjectPref.setValueIndex(4);
					editor.putInt("changeobject", 4);
					editor.commit();
				}

				return true;
			}
		});


	}	

}
