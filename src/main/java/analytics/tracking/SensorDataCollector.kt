/*
 * Tracks whether the device is moving, using the gyroscope, accelerometer and magnetic field
 * sensors. A caller gets the single shared instance from getSensorDataObj and calls
 * registerAllSensors to start events flowing into onSensorChanged. It then reads the motion flags
 * through the getters. unRegisterAllSensors stops the events and resets every flag to false.
 */
package analytics.tracking

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import lookup.StringDecoder

class SensorDataCollector private constructor(context: Context) : SensorEventListener {
    /**
     * The service name comes from StringDecoder, and the result is cast to SensorManager. Any
     * other service type would throw ClassCastException here.
     */
    private val sensorManager: SensorManager =
        context.getSystemService(StringDecoder.decode("b6bn")) as SensorManager

    /**
     * Holds the verdict of whichever sensor reported last, not a combination of the three.
     */
    private var isDeviceInMotion = false
    private var isDeviceInMotionWithAccel = false
    private var isDeviceInMotionWithGyro = false
    private var isDeviceInMotionWithMagne = false

    fun registerAllSensors() {
        registerGyroscope()
        registerAccelerometer()
        registerMagnetometer()
    }

    private fun registerGyroscope() {
        // A sensor is registered only if the device has a default one of that type, so the
        // matching flag stays false on devices without it.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun registerAccelerometer() {
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun registerMagnetometer() {
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun unRegisterAllSensors() {
        // The flags are reset because the getters would otherwise keep reporting the last readings
        // after events stop.
        sensorManager.unregisterListener(this)
        isDeviceInMotion = false
        isDeviceInMotionWithGyro = false
        isDeviceInMotionWithAccel = false
        isDeviceInMotionWithMagne = false
    }

    fun deviceInMotion() = isDeviceInMotion

    fun deviceInMotionWithGyro() = isDeviceInMotionWithGyro

    fun deviceInMotionWithAccel() = isDeviceInMotionWithAccel

    fun deviceInMotionWithMagne() = isDeviceInMotionWithMagne

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // A reading counts as motion when any of the three axes is non-zero. For example,
                // values 0, 0, 0.1 give true, and a later 0, 0, 0 sets the flag back to false.
                isDeviceInMotionWithAccel =
                    (event.values[0] != 0.0f || event.values[1] != 0.0f || event.values[2] != 0.0f)
                // Each sensor branch overwrites the overall flag, so a still reading from one
                // sensor clears motion reported a moment earlier by another.
                isDeviceInMotion = isDeviceInMotionWithAccel
            }

            Sensor.TYPE_MAGNETIC_FIELD -> {
                isDeviceInMotionWithMagne =
                    (event.values[0] != 0.0f || event.values[1] != 0.0f || event.values[2] != 0.0f)
                isDeviceInMotion = isDeviceInMotionWithMagne
            }

            Sensor.TYPE_GYROSCOPE -> {
                isDeviceInMotionWithGyro =
                    (event.values[0] != 0.0f || event.values[1] != 0.0f || event.values[2] != 0.0f)
                isDeviceInMotion = isDeviceInMotionWithGyro
            }

            else -> {}
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    companion object {
        var sensorData: SensorDataCollector? = null

        /**
         * The instance is created on the first call. Later calls ignore the context they pass and
         * return the stored instance.
         */
        fun getSensorDataObj(context: Context): SensorDataCollector {
            if (sensorData == null) {
                sensorData = SensorDataCollector(context)
            }
            return sensorData!!
        }
    }
}
