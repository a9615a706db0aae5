package com.galmeto.meshow.room.openplatform.share;

import java.io.Serializable;

/**
 * A share platform an account can be bound to (passed to OpenPlatformBind as an extra).
 */
public interface SharePlatform extends Serializable {
}
