/*
 * Command-line entry point: it maps the first argument to one IMondo call on the instance from
 * MondoFactory.getDefault, then prints the result as Gson JSON. An unknown flag, a wrong argument
 * count or no arguments all print "null".
 */
package it.selnomex.mondo.auth;

import com.google.gson.Gson;

public class ShellInterface {

	public static void main(String[] args){
		System.out.println(handleRequest(args));
	}
	
	private static String handleRequest(String[] args){
		
		// Runs before the argument check, so the configuration and keys are loaded even when no
		// arguments are given.
		IMondo mondo = MondoFactory.getDefault();
		Gson gson = new Gson();
		
		if(args.length == 0) return null;
		
		if(args[0].equals("--login") && args.length == 3){
			return gson.toJson(mondo.login(args[1], args[2]));
		}
		if(args[0].equals("--find-user") && args.length == 2){
			return gson.toJson(mondo.findUser(args[1]));
		}
		// Twelve arguments are the flag plus eleven user fields. Boolean.parseBoolean turns
		// anything except "true", in any case, into false; for example, "yes" becomes false.
		if(args[0].equals("--create-user") && args.length == 12){
			return gson.toJson(mondo.createUser(
					args[1], 
					args[2], 
					args[3], 
					args[4], 
					args[5], 
					args[6], 
					args[7], 
					args[8], 
					Boolean.parseBoolean(args[9]), 
					Boolean.parseBoolean(args[10]), 
					Boolean.parseBoolean(args[11]))
					);
		}
		if(args[0].equals("--update-user") && args.length == 12){
			return gson.toJson(mondo.updateUser(
					args[1], 
					args[2], 
					args[3], 
					args[4], 
					args[5], 
					args[6], 
					args[7], 
					args[8], 
					Boolean.parseBoolean(args[9]), 
					Boolean.parseBoolean(args[10]), 
					Boolean.parseBoolean(args[11]))
					);
		}
		if(args[0].equals("--search-users") && args.length == 4){
			return gson.toJson(mondo.searchUsers(args[1], args[2], args[3]));
		}
		// No length check here, so any extra arguments are ignored.
		if(args[0].equals("--find-all-users")){
			return gson.toJson(mondo.findAllUsers());
		}
		if(args[0].equals("--delete-user") && args.length == 2){
			// Serializes the boolean result as the JSON literal true or false.
			return gson.toJson(mondo.deleteUser(args[1]));
		}
		if(args[0].equals("--find-all-administrators")){
			return gson.toJson(mondo.getAdministrators());
		}

		return null;
	}

}
