/*
 * Shows the activity_a_map_location_view layout, and openMap is its entry point.
 */
package com.calridex.weihelite.microkernel.ui.memonts.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calridex.weihelite.R
import com.calridex.weihelite.ui.BaseActivity

/** A place on the map: its coordinates and name. */
class AMapLocationViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_a_map_location_view)
    }

    companion object {
        @JvmStatic
        fun openMap(context: Context?, latitude: Double, longitude: Double, poi: String?) {
            // Coordinates go in the latitude and longitude Double extras and the place name in
            // poi, which may be null; a null context makes the call a no-op.
            context?.startActivity(Intent(context, AMapLocationViewActivity::class.java).putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("poi", poi))
        }
    }
}
