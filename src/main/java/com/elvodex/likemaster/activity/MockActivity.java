package com.elvodex.likemaster.activity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.status.AppUtils;

/**
 * Sets a mock location, from a latitude and a longitude, on the GPS test provider.
 */
public class MockActivity extends AppCompatActivity {
    private EditText latitudeField;
    private EditText longitudeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);
        latitudeField = findViewById(R.id.latitude);
        longitudeField = findViewById(R.id.longitude);
        findViewById(R.id.set_location).setOnClickListener(v -> setMockLocation());
    }

    // The field's number, or null with an error on the field
    private Double readCoordinate(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            field.setError("Enter a number");
            return null;
        }
    }

    private void setMockLocation() {
        Double latitude = readCoordinate(latitudeField);
        Double longitude = readCoordinate(longitudeField);
        if (latitude == null || longitude == null) return;

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(1);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        try {
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true,
                    true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
            AppUtils.showToast(getString(R.string.mock_location_set, latitude, longitude), this);
        } catch (SecurityException e) {
            AppUtils.showToast(getString(R.string.mock_location_not_allowed), this);
        }
    }
}
