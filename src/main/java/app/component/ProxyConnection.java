package app.component;

import logging.ConnectionStrategy;

/** Connection type 1 of CommonUtils.createConnection: a connection through a proxy. */
public class ProxyConnection extends ConnectionStrategy {
}
