// Stand-in for the Agora RTC video encoder configuration (type only: the stand-in sends no video).
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    public static class VideoDimensions {
    }
}
