package app.util;

/** Makes connections; the type of CommonUtils.connectionFactory, which no code sets. */
public interface ConnectionFactory {
}
