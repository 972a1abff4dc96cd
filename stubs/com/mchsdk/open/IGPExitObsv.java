// Stand-in for the SDK's callback of this name: the SDK is not served by any registry.
package com.mchsdk.open;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult exitResult);
}
