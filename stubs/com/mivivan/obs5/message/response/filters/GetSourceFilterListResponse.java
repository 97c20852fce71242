// Stands in for the fork's GetSourceFilterListResponse: wraps the community client's reply of the same name.
package com.mivivan.obs5.message.response.filters;

import com.mivivan.obs5.data.Filter;
import com.mivivan.obs5.message.response.RequestResponse;
import java.util.List;
import java.util.stream.Collectors;

public class GetSourceFilterListResponse extends RequestResponse<io.obswebsocket.community.client.message.response.filters.GetSourceFilterListResponse> {
    public GetSourceFilterListResponse(io.obswebsocket.community.client.message.response.filters.GetSourceFilterListResponse response) {
        super(response);
    }

    public List<Filter> getFilters() {
        return response.getFilters().stream().map(Filter::new).collect(Collectors.toList());
    }
}
