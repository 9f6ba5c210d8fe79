// Stand-in for the UC single-player SDK (a sign-in/billing service that is not rebuilt): named parameters of a call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
