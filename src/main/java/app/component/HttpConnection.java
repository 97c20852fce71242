package app.component;

import logging.ConnectionStrategy;

/** Connection type 0 of CommonUtils.createConnection: a plain HTTP connection. */
public class HttpConnection extends ConnectionStrategy {
}
