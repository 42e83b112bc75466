package unnamed;

import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult;

/**
 * The caller's side of a request to the router: it gets the answer (or the failure code) once.
 */
public interface RequestHolder<T> {
    void onResult(ReqResult<T> result);
}
