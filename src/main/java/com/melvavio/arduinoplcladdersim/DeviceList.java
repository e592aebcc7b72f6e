/*
 * Builds the device list once in onCreate from the default adapter's bonded set. Display text and
 * bare addresses go into two parallel lists, so the row a user taps indexes straight into the
 * address list. The click listener then hands that address to MainActivity through an Intent
 * extra.
 */
package com.melvavio.arduinoplcladdersim;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices. Picking one starts MainActivity with its address under
 * EXTRA_ADDRESS.
 */
public class DeviceList extends Activity
{
	public static final String EXTRA_ADDRESS = "device_address";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Each entry is "name\naddress"
		final ArrayList<String> list = new ArrayList<String>();
		// Filled in the same order as list, so index i in both refers to the same device; the
		// click handler relies on that match.
		final ArrayList<String> adres = new ArrayList<String>();
		// getBondedDevices is null when nothing can be listed
		Set<BluetoothDevice> eslesmis = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
		if (eslesmis != null)
		{
			for (BluetoothDevice bt : eslesmis)
			{
				list.add(bt.getName() + "\n" + bt.getAddress());
				adres.add(bt.getAddress());
			}
		}
		// The list is built in code and set below as the whole content view, so this activity has
		// no layout resource.
		ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent i = new Intent(DeviceList.this, MainActivity.class);
				// position comes from the adapter over list, and list matches adres index for
				// index; with no bonded devices the list is empty and this never runs.
				i.putExtra(EXTRA_ADDRESS, adres.get(position));
				// This activity is not finished here, so it stays on the back stack under the new
				// MainActivity.
				startActivity(i);
			}
		});
		setContentView(lv);
	}
}
