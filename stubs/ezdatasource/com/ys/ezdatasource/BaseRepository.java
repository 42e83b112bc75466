// Stands in for the maker's data-source library (com.ys.ezdatasource): the repository that data sources belong to.
package com.ys.ezdatasource;

public class BaseRepository {
}
