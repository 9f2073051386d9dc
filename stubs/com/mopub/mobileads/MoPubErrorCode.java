// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): the error codes a listener is told.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * Only NO_FILL exists here, whereas the MoPub enum has many codes.
	 */
	NO_FILL
}
