/*
 * Holds call state for the Agora RTC and RTM engines: outgoing and incoming invitations, the local
 * uid, the channel name and the video size.
 */
package cn.edu.beldenia.bigdata.mc.doctor.agora.model;

import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

public class EngineConfig {
    LocalInvitation mInvitation;
    public RemoteInvitation mRemoteInvitation;
    public int mUid;
    public String mChannel;
    VideoEncoderConfiguration.VideoDimensions mVideoDimension;

    /**
     * Clears the invitations and the channel; the uid and the video size survive.
     */
    public void reset() {
        mInvitation = null;
        mRemoteInvitation = null;
        mChannel = null;
    }

    EngineConfig() {
    }
}
