// Stands in for the maker's data-source library (com.ys.ezdatasource): a data source bound to its repository.
package com.ys.ezdatasource;

public class BaseDataSource {
    protected final BaseRepository repository;

    public BaseDataSource(BaseRepository repository) {
        this.repository = repository;
    }

    public BaseRepository getRepository() {
        return repository;
    }
}
