// Stands in for the maker's data-source library (com.ys.ezdatasource): a request that names the type
// of its value and of the error it fails with; the work is done as in BaseDataRequest.
package com.ys.ezdatasource;

public abstract class DataRequest<T, E extends Throwable> extends BaseDataRequest {
}
