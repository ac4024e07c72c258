package com.melnebex.sdk.tripanalysis.listener;

import com.melnebex.sdk.model.EfficiencyData;
import com.melnebex.sdk.model.RoutePoint;
import com.melnebex.sdk.model.SafetyData;

/**
 * This interface MUST be implemented in order to get data from the recording service
 */

public interface TripAnalysisListener {
    /**
     * This method is called when the service is bound
     * @param state The current record state
     *             <ul>
     *               <li>0 : The service is idle, nothing happens</li>
     *               <li>1 : The service is in the starting process, the route is not recording yet,
     *               the SDK waits for a GPS signal.</li>
     *               <li>2 : The service is recording a route. The {@link TripAnalysisListener#onNewPoint(RoutePoint, SafetyData, EfficiencyData)}
     *               method is called at each new point.</li>
     *               <li>3 : The service is in the ending process, the route is still recording
     *               but is expected to stop soon.</li>
     *               <li>4 : Temporary state, it means the service is stopping.</li>
     *             </ul>
     */
    void onServiceBounded(int state);

    /**
     * This method is called for every new point added to the route. When a route starts,
     * this method is called, then at each new point of GPS data. It offers the possibility
     * to update your interface with real-time information.
     * @param newPoint The new point added to the route
     * @param safetyData The safety (harsh driving) data
     * @param efficiencyData The efficiency (Eco-Drive) data
     */
    void onNewPoint(RoutePoint newPoint, SafetyData safetyData, EfficiencyData efficiencyData);

}
