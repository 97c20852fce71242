/*
 * An empty abstract layer that places the sequence utilities under CommonUtils.
 */
package app.sequence;

import app.util.CommonUtils;

public abstract class SequenceBase extends CommonUtils {
}
