// Stand-in for the Agora RTC engine's event handler: the events the stand-in engine reports.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Result of a last-mile network probe (type only; the stand-in runs no probe). */
    public static class LastmileProbeResult {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }
}
