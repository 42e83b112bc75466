package unnamed

import com.ys.ezdatasource.BaseRepository

/** The Axiom ISAPI data source used for single reads and writes (its api is AxiomDataSource's). */
class ISAPIWriteData(repository: BaseRepository) : AxiomDataSource(repository)
