import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for the MongoDB server, which cannot be had on these machines:
 * serves mongo-java-server's in-memory backend on 127.0.0.1:27017 until the
 * process is stopped. Nothing is kept on disk.
 */
public class MongoStandIn {

	public static void main(String[] args) {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", 27017);
		System.out.println("MongoDB stand-in listening on 127.0.0.1:27017");
	}
}
