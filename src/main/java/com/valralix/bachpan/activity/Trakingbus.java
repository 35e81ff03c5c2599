/*
 * Shows one bus route's trip as text. It asks ApiInterface.getroutestop for the stops of the route
 * given in the "id" extra and lists each stop as a line. The header and trip label come from the
 * "title" and "tripid" extras. ApiClient runs callbacks on the main thread, so onResponse can set
 * the adapter directly.
 */
package com.valralix.bachpan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;
import com.valralix.bachpan.network.ApiClient;
import com.valralix.bachpan.network.ApiInterface;
import com.valralix.bachpan.network.response.routestopdata.routedetails;
import com.valralix.bachpan.support.Functions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bus route's trip: the route's stops in order, with those the bus has reached, as text (no map
 * renderer here). Extras: "title" (route name), "id" (route id), "tripid".
 */
public class Trakingbus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trakingbus);
        ((TextView) findViewById(R.id.tv_header)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_trip)).setText("Trip " + getIntent().getStringExtra("tripid"));
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_stops = findViewById(R.id.lv_stops);
        // Uses the shared Retrofit instance from ApiClient; a new service object is created on
        // each visit.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getroutestop(getIntent().getStringExtra("id")).enqueue(new Callback<routedetails>() {
            @Override
            public void onResponse(Call<routedetails> call, Response<routedetails> response) {
                // Only status 200 fills the list. Any other status leaves the list empty and shows
                // no message.
                if (response.code() == 200) {
                    List<String> stops = new ArrayList<>();
                    for (routedetails.Stop stop : response.body().getStops())
                        stops.add(stop.getStopTime() + "  " + stop.getStopName() + (stop.getReached() ? "  (reached)" : ""));
                    lv_stops.setAdapter(new ArrayAdapter<>(Trakingbus.this, android.R.layout.simple_list_item_1, stops));
                }
            }

            @Override
            public void onFailure(Call<routedetails> call, Throwable t) {
                // A lost connection or a response that cannot be converted ends here with the
                // generic message.
                Functions.showmsg(Trakingbus.this);
            }
        });
    }
}
